/*
 * Exercises the invite-poster screen with real graphics. The pager must show one page per
 * background the server returns, and the first poster must carry the invite code and a QR image.
 * Saving writes a 600x920 PNG under the app's external files; its corner matches the first
 * background, and its QR code decodes to the registration link. The share popup's chat option
 * closes the popup and reports an error toast. A second test destroys the screen before the
 * backgrounds arrive, then pumps the main looper to show the late work does not fail against the
 * gone screen.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.ComboShareActivity;
import com.dorrirex.luck.ui.my.widget.InviteLinkPopupWindow;
import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import backend.BackendServer;

/** 我的 › 邀请好友: the invite posters over the server's backgrounds, saving one to the album, sharing the invite link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: the poster is drawn, saved and read back
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone: the 600x920 poster fits its drawing cache
public class InviteJobTest {

    /**
     * Once per class: starts the backend before either test posts.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void showsThePostersSavesOneAndSharesTheLink() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        // Granted up front because saving the poster writes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View tab = Shopper.openMyTab();
        tab.findViewById(R.id.yaoQing).performClick();
        ComboShareActivity share = Robolectric.buildActivity(ComboShareActivity.class,
                shadowOf((Activity) tab.getContext()).getNextStartedActivity()).setup().get();

        ViewPager posters = share.findViewById(R.id.viewPager);
        // The adapter is set only after the backgrounds arrive, and pages are attached later
        // still, so both must hold before a child can be read.
        Backend.await(() -> posters.getAdapter() != null && posters.getChildCount() > 0);
        JsonArray backgrounds = Backend.post("ht/api/system/v1/select_system_share_background_pic").getAsJsonArray("data");
        // One pager page per background entry the server lists.
        assertEquals(backgrounds.size(), posters.getAdapter().getCount());
        View poster = posters.getChildAt(0);
        assertEquals("邀请码：" + Shopper.OWNER_CODE, ((TextView) poster.findViewById(R.id.code)).getText().toString());
        assertNotNull(((ImageView) poster.findViewById(R.id.qrBitmap)).getDrawable());
        // The background image loads after the page exists. The pixel comparison on the saved file
        // depends on it being drawn, so the test waits before saving.
        Backend.await(() -> ((ImageView) poster.findViewById(R.id.bg)).getDrawable() != null);

        share.findViewById(R.id.xiangCe).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected in the luck folder, named with the fixed prefix checked
        // below.
        File[] saved = new File(share.getExternalFilesDir(""), "luck").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("桃花宝典_"));
        byte[] png = Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(600, picture.getWidth());
        assertEquals(920, picture.getHeight());
        Bitmap background;
        try (InputStream in = new URL(backgrounds.get(0).getAsJsonObject().get("picture").getAsString()).openStream()) {
            background = BitmapFactory.decodeStream(in);
        }
        // Pixel (10,10) of the poster is compared with pixel (0,0) of the background. The
        // background therefore starts 10 pixels in from the poster's top-left corner.
        assertEquals(background.getPixel(0, 0), picture.getPixel(10, 10));
        // Pixels are copied row by row with stride 600 into the ARGB int array that
        // RGBLuminanceSource reads. TRY_HARDER makes ZXing search the whole 600x920 image, and the
        // first decoded code is taken.
        int[] pixels = new int[600 * 920];
        picture.getPixels(pixels, 0, 600, 0, 0, 600, 920);
        Result qr = new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(600, 920, pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))[0];
        // The code must hold the server's base URL plus the registration page, with the user's
        // invite code as its query.
        assertEquals(BackendServer.baseUrl() + "h5/registerDownload.html?code=" + Shopper.OWNER_CODE, qr.getText());

        share.findViewById(R.id.inviteLink).performClick();
        // The popup is looked up through the application shadow, which tracks the latest popup
        // window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof InviteLinkPopupWindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.invite_link_pop_wxchat).performClick();
        // Tapping the chat option closes the popup; the share attempt then fails with the error
        // toast checked next.
        assertFalse(popup.isShowing());
        assertEquals("分享出错：没有安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeThePostersAreReadyIsQuiet() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        // Brought only to resumed, without the visible step that setup adds, and torn down at
        // once. The background request is therefore still outstanding when the screen is
        // destroyed.
        ActivityController<ComboShareActivity> share = Robolectric.buildActivity(ComboShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComboShareActivity.class)).create().start().resume();
        share.pause().stop().destroy();
        // the backgrounds arrive after the screen is gone; the QR code is then drawn on its own thread
        // and handed to the screen within the second that follows: the gone screen is left alone
        Backend.await(() -> ShadowLog.getLogsForTag("Novate").stream()
                .anyMatch(l -> l.msg.contains("select_system_share_background_pic -> ")));
        // Once the request shows up in the Novate log, the main looper is drained 50 times, 20 ms
        // apart, about one second. Any result posted back to the destroyed screen therefore runs
        // inside the test, which passes if none of it throws.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
