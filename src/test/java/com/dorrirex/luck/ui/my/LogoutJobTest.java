/*
 * Signs a user in, opens the profile settings from the my tab, and confirms the exit dialog. It
 * checks that the stored user fields and JPush alias are emptied and that a sticky refresh event
 * of type 2 is posted. It then shows the same MainActivity back on the home tab with the my
 * fragment hidden. Tapping the my tab while signed out opens the sign-in gate without switching
 * tabs, and a share tap in the home feed opens the gate too.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.HomeFragment;
import com.dorrirex.luck.ui.my.MyFragment;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.ui.my.activity.UserSettingActivity;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.RangerEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Logging out from the profile settings. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    /**
     * Once per class: sign-in and logout both talk to the backend.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Sticky events are cleared before each test, so the type read after logout comes from this
     * logout.
     */
    @Before
    public void noEarlierRefresh() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void clearsTheSessionGoesBackToHomeAndGuardedTapsOpenTheGateAgain() throws Exception {
        Shopper.signIn("10002");
        View tab = Shopper.openMyTab();
        MainActivity main = (MainActivity) tab.getContext();
        tab.findViewById(R.id.infoLayout).performClick();
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        setting.findViewById(R.id.exit).performClick();
        // The exit tap only shows a confirmation dialog; logout runs from its ok button.
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.ok).performClick();
        // The stored fields are read only after settings starts finishing, once the logout has
        // been applied.
        Backend.await(setting::isFinishing);

        assertEquals("", UserInfoUtils.getUserId());
        assertEquals("", UserInfoUtils.getLevelName());
        assertEquals("", UserInfoUtils.getUserInvicateCode());
        assertEquals("", JPushInterface.getAlias());
        assertEquals("2", EventBus.getDefault().getStickyEvent(RangerEvent.RefreshData.class).type);

        // the same MainActivity is back on 首页; 我的 signed out opens the sign-in gate, and 首页 stays
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        assertTrue(Shopper.fragment(main, MyFragment.class).isHidden());
        // While signed out, this tap starts the gate but leaves the home tab checked and the my
        // fragment hidden.
        main.findViewById(R.id.tab_my).performClick();
        assertEquals(RegistLoginEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        assertTrue(Shopper.fragment(main, MyFragment.class).isHidden());
        assertFalse(Shopper.fragment(main, HomeFragment.class).isHidden());

        RecyclerView feed = main.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) feed.getAdapter();
        // The feed fills from the server, so the test waits for a first row before tapping it.
        Backend.await(() -> !adapter.getData().isEmpty());
        Shopper.pauseBeforeTap();
        // Sharing from the feed also needs a signed-in user, so the tap starts the gate.
        Shopper.row(feed, 0).findViewById(R.id.tv_share).performClick();
        assertEquals(RegistLoginEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
