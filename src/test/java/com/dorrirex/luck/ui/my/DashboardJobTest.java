package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab shows the signed-in user's figures from the server. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void showsTheUsersFiguresAndCopiesTheInviteCode() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        View main = Shopper.openMyTab();
        JsonObject person = Shopper.person(Shopper.OWNER_ID);

        assertEquals(person.get("name").getAsString(), Shopper.text(main, R.id.userName));
        assertEquals(person.get("levelName").getAsString(), Shopper.text(main, R.id.level));
        // The screen shows the code with a prefix, but the clipboard below must hold the bare
        // code.
        assertEquals("邀请码：" + Shopper.OWNER_CODE, Shopper.text(main, R.id.yaoQingMa));
        assertEquals(person.get("money").getAsString(), Shopper.text(main, R.id.yuE));
        assertEquals(person.get("todayEarnings").getAsString(), Shopper.text(main, R.id.jinRiShouYi));
        assertEquals(person.get("montyEstimate").getAsString(), Shopper.text(main, R.id.yuGu));

        main.findViewById(R.id.copyYaoQingMa).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Shopper.OWNER_CODE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersArrivingAfterTheAppIsClosedShowNothingAndStillStoreTheUser() throws Exception {
        // a user the server no longer has: the late answer is a failure
        UserInfoUtils.setUserId("19999");
        // For an unknown user, a failure answering a closed screen must not throw.
        closeWhileAsking();
        // the owner, with the stored level and invite code out of date: the late answer still stores them
        Shopper.signIn(Shopper.OWNER_ID);
        // The stored values are blanked, so the checks below pass only if the late answer wrote
        // them again.
        UserInfoUtils.setLevelName("");
        UserInfoUtils.setUserInvicateCode("");
        closeWhileAsking();
        String levelName = Shopper.person(Shopper.OWNER_ID).get("levelName").getAsString();
        // The late answer is handled after the close, so the stored level is awaited, not read at
        // once.
        Backend.await(() -> levelName.equals(UserInfoUtils.getLevelName()));
        assertEquals(Shopper.OWNER_CODE, UserInfoUtils.getUserInvicateCode());
    }

    /** Opens the 我的 tab, whose start asks for the user, and closes the app before the answer is handled. */
    private static void closeWhileAsking() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.main_tabs)).check(R.id.tab_my);
        // Running the pending transaction makes the 我的 fragment start and send its request before
        // the app closes.
        main.get().getSupportFragmentManager().executePendingTransactions();
        // The app is destroyed while the request is still outstanding, so its answer arrives after
        // the screen is gone.
        main.pause().stop().destroy();
    }
}
