/*
 * Checks the share path for one goods item, from GoodsDetailsActivity's 分享 button to
 * CreateShareActivity's copy, TKL, save and WeChat buttons, comparing the page's outputs with
 * answers posted directly to the backend. The open helper builds the share page and waits for its
 * name. clipboard reads the copied text, jpegs and newest count and pick the saved pictures in the
 * app's folder, and qrCode reads the poster back with ZXing. The first test also reopens the page
 * to show the checkbox choices are stored. The second test swaps Glide's GlideUrl loader for one
 * that fails every load, clears Glide's caches, and expects the save to close its progress dialog
 * with a failure toast; a finally block puts the default loader back.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.CreateShareActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.evletor.library.utils.FilePath;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Sharing a goods item: 分享 opens CreateShareActivity; the copy text, the TKL, the saved poster and 微信. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: the album takes them decoded
@Config(qualifiers = "xxhdpi") // a phone's density: the poster's QR code is large enough to read back
public class ShareJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void shareBuildsTheCopyTextFromTheKeptOptionsCopiesTheTklAndSavesThePoster() throws Exception {
        // Signed in as the owner, whose id also goes into the share and details queries below.
        Shopper.signIn(Shopper.OWNER_ID);
        Shopper.pauseBeforeTap();
        Context app = RuntimeEnvironment.getApplication();
        // Item 1 of today's new styles is the goods that is shared.
        JsonObject goods = Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "0")
                .getAsJsonArray("data").get(1).getAsJsonObject();
        String goodsId = goods.get("goodsId").getAsString();
        // The type "1" and the goods id are the extras the details page loads from.
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(app, GoodsDetailsActivity.class).putExtra("type", "1").putExtra("goodsId", goodsId)).setup().get();
        TextView detailsName = details.findViewById(R.id.tv_name);
        // Waits until the details have loaded, shown by the name containing the server's title.
        Backend.await(() -> detailsName.getText().toString().contains(goods.get("title").getAsString()));

        // 分享 asks the server for the share and opens the share page with its tkl and link
        details.findViewById(R.id.but_share).performClick();
        Backend.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent intent = shadowOf(details).getNextStartedActivity();
        // Posted with the same goods, title, user and type, so its tkl must match the one the
        // share page was sent.
        JsonObject share = Backend.post("ht/api/goodsShare/v1/share", "goodsId", goodsId, "text", goods.get("title").getAsString(),
                "userId", Shopper.OWNER_ID, "type", "1").getAsJsonObject("data");
        assertEquals(CreateShareActivity.class.getName(), intent.getComponent().getClassName());
        String tkl = share.get("tkl").getAsString();
        assertEquals(tkl, intent.getStringExtra("tkl"));
        CreateShareActivity page = open(intent);
        // The item's details supply the title and actualPrice that the expected copy text is built
        // from.
        JsonObject item = Backend.post("ht/api/goods/v1/select_goods_details", "goodsId", goodsId, "type", "1",
                "userId", Shopper.OWNER_ID).getAsJsonObject("data");

        // the chosen options (title, price, the TKL line) make the copy text
        page.findViewById(R.id.check_3).performClick();
        page.findViewById(R.id.check_2).performClick();
        page.findViewById(R.id.check_4).performClick();
        page.findViewById(R.id.but_copy).performClick();
        // Example: title Cap and actualPrice 9.9 give four newline-ended lines: Cap, 【券后价】9.9元,
        // the dashes, and 复制此条评论 followed by the tkl and ，去淘宝下单.
        String text = item.get("title").getAsString() + "\n"
                + "【券后价】" + item.get("actualPrice").getAsString() + "元\n"
                + "-----------------\n"
                + "复制此条评论" + tkl + "，去淘宝下单\n";
        assertEquals(text, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // but_tkl replaces the clip with the bare tkl.
        page.findViewById(R.id.but_tkl).performClick();
        assertEquals(tkl, clipboard());

        // the options are kept across a restart
        CreateShareActivity again = open(intent);
        boolean[] kept = new boolean[6];
        int[] boxes = {R.id.check_1, R.id.check_2, R.id.check_3, R.id.check_4, R.id.check_5, R.id.check_6};
        for (int i = 0; i < boxes.length; i++) {
            kept[i] = ((CheckBox) again.findViewById(boxes[i])).isChecked();
        }
        // The order follows boxes, check_1 to check_6.
        assertEquals("[false, true, true, true, false, false]", Arrays.toString(kept));
        // Copying with the restored choices must give the same text as before.
        again.findViewById(R.id.but_copy).performClick();
        assertEquals(text, clipboard());

        // the poster (picture, prices, QR code of the link) goes to the app's folder and the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        File album = FilePath.getFilePath(app, "luck");
        // Counted before the save, so exactly one new .jpg can be required afterwards.
        int before = jpegs(album);
        // layout_but must tick image_selection, choosing the poster picture for the save.
        again.findViewById(R.id.layout_but).performClick();
        assertTrue(((CheckBox) again.findViewById(R.id.image_selection)).isChecked());
        again.findViewById(R.id.img_save).performClick();
        // The save finishes later, so its success toast is awaited.
        Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, jpegs(album));
        assertEquals(1, Shopper.albumPictures());
        // The newest .jpg in the folder must hold a QR code of the share's url.
        assertEquals(share.get("url").getAsString(), qrCode(newest(album)));

        // 微信 shares the poster through WeChat's own share screen
        Shopper.install("com.tencent.mm");
        again.findViewById(R.id.img_wechat).performClick();
        Backend.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // No failure toast may have appeared while sharing.
        assertFalse("分享失败".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("Share: " + text.replace("\n", " | ") + " poster in " + album + " with QR " + share.get("url").getAsString());
    }

    @Test
    public void aSaveWhosePictureCannotBeFetchedClosesItsDialogAndSaysSo() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        Context app = RuntimeEnvironment.getApplication();
        String goodsId = Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "0")
                .getAsJsonArray("data").get(3).getAsJsonObject().get("goodsId").getAsString();
        // Shared with an empty text; only its tkl and url are used, as extras for the page.
        JsonObject share = Backend.post("ht/api/goodsShare/v1/share", "goodsId", goodsId, "text", "", "userId", Shopper.OWNER_ID,
                "type", "1").getAsJsonObject("data");
        // the network fails for pictures (of an item no other test shares): Glide fetches none and
        // keeps none from before
        Glide glide = Glide.get(app);
        // Registers, for GlideUrl to InputStream, a factory whose loader hands out a fetcher that
        // throws on every load. getId returns the URL, which Glide uses as the fetch's cache key.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> new DataFetcher<InputStream>() {
                    @Override
                    public InputStream loadData(Priority priority) throws IOException {
                        throw new IOException("network is unreachable");
                    }

                    @Override
                    public void cleanup() {
                    }

                    @Override
                    public String getId() {
                        return url.toStringUrl();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        try {
            // Both caches are cleared so that a picture fetched earlier cannot be served past the
            // failing loader.
            glide.clearMemory();
            // Glide's clearDiskCache must run off the main thread, and join makes it finish before
            // the page opens.
            Thread clearDisk = new Thread(glide::clearDiskCache);
            clearDisk.start();
            clearDisk.join();
            // Opened directly with id, tkl, url and type extras rather than through the details
            // page.
            CreateShareActivity page = open(new Intent(app, CreateShareActivity.class).putExtra("id", goodsId)
                    .putExtra("tkl", share.get("tkl").getAsString()).putExtra("url", share.get("url").getAsString()).putExtra("type", "1"));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            page.findViewById(R.id.layout_but).performClick();
            page.findViewById(R.id.img_save).performClick();
            // Right after the click, the latest dialog is the save's progress dialog; it must be
            // showing at once and then close.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Backend.await(() -> !progress.isShowing());
            // The dialog's closing must come with this toast about the failed picture.
            assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts back Glide's standard HTTP loader for GlideUrl even when an assertion fails, so
            // the failing loader does not outlive this test.
            glide.register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory());
        }
    }

    /**
     * Builds the page, waits until its tv_name has text, and checks that the page did not finish
     * itself while loading.
     */
    private static CreateShareActivity open(Intent intent) {
        CreateShareActivity page = Robolectric.buildActivity(CreateShareActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        Backend.await(() -> name.getText().length() > 0);
        assertFalse(page.isFinishing());
        return page;
    }

    /**
     * Returns the text of the primary clip's first item, the last thing a copy button put there.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static File newest(File folder) {
        File newest = null;
        for (File f : folder.listFiles((dir, name) -> name.endsWith(".jpg"))) {
            // Because of >=, the later-listed file wins when timestamps are equal; a folder with
            // no .jpg gives null.
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }

    /** The text of the QR code in a picture. */
    private static String qrCode(File picture) throws Exception {
        // The file is decoded into a Bitmap, its ARGB pixels feed ZXing's luminance source, and
        // HybridBinarizer turns that into the black-and-white image the reader scans.
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // TRY_HARDER makes the reader search more thoroughly; decode throws NotFoundException when
        // no code is found, which fails the test.
        return new MultiFormatReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    private static int jpegs(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // listFiles returns null for a folder that does not exist yet, which is counted as 0.
        return files == null ? 0 : files.length;
    }
}
