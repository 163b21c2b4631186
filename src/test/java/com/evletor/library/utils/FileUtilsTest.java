package com.evletor.library.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: a file that is no picture does not decode
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void compressesOnlyPicturesOver100Kb() throws Exception {
        File dir = context.getExternalFilesDir("luck");
        // A file that does not exist is not compressed.
        assertFalse(FileUtils.compressBitmapNotSaveAlbum(new File(dir, "none.jpg").getPath(), context));

        File small = new File(dir, "small.jpg");
        try (FileOutputStream out = new FileOutputStream(small)) {
            // This is 50 KB, which is under the 100 KB floor, so it is left byte for byte as it
            // is.
            out.write(new byte[50 * 1024]);
        }
        assertFalse(FileUtils.compressBitmapNotSaveAlbum(small.getPath(), context));
        assertEquals(50 * 1024, small.length());

        File noPicture = new File(dir, "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(noPicture)) {
            // This is 200 KB, which is over the floor, but zeros do not decode as a picture, so
            // the file stays untouched.
            out.write(new byte[200 * 1024]);
        }
        assertFalse(FileUtils.compressBitmapNotSaveAlbum(noPicture.getPath(), context));
        assertEquals(200 * 1024, noPicture.length());

        // Seeded random noise barely compresses, so even at JPEG quality 100 the file is well over
        // 300 KB.
        Bitmap noise = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 800; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File big = new File(dir, "big.jpg");
        try (FileOutputStream out = new FileOutputStream(big)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        long before = big.length();
        assertTrue(before > 300 * 1024);
        assertTrue(FileUtils.compressBitmapNotSaveAlbum(big.getPath(), context));
        assertTrue(big.length() < before);
        // The compressed file must end up at most 150 KB, not merely smaller than before.
        assertTrue(big.length() <= 150 * 1024);
    }
}
