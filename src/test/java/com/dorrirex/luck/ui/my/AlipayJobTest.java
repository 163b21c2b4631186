/*
 * Drives the payout-account binding flow end to end. A freshly registered user signs in and taps
 * the withdrawal entry on the my tab, which leads to the binding screen. The user submits a name
 * and account, and the test reads the stored values back from the server. It then goes through the
 * withdrawal screen's edit button to change the account. Server state is always checked through
 * the user_account endpoint, not through the screens.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.BindALiPayActivity;
import com.dorrirex.luck.ui.my.activity.TiXianActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding an Alipay account (我的 › 提现 with none bound), then changing it from the withdrawal screen. */
@RunWith(RobolectricTestRunner.class)
public class AlipayJobTest {

    /**
     * Runs once before any test in the class, so the backend is up before the first request.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Posts afresh on every call, so each read reflects the latest commit.
     */
    private static JsonObject account(String userId) throws Exception {
        return Backend.post("ht/api/user/v1/user_account", "userId", userId).getAsJsonObject("data");
    }

    /**
     * Used for both the first bind and the later change. The latest toast is read only after the
     * screen starts finishing, so it is the toast raised with the server's answer.
     */
    private static void fillAndCommit(BindALiPayActivity bind, String name, String account, String toast) {
        ((EditText) bind.findViewById(R.id.trueName)).setText(name);
        ((EditText) bind.findViewById(R.id.aliPayAccount)).setText(account);
        bind.findViewById(R.id.commit).performClick();
        Backend.await(bind::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindsAnAccountThenChangesIt() throws Exception {
        String userId = Shopper.register();
        Shopper.signIn(userId);
        View tab = Shopper.openMyTab();
        Activity main = (Activity) tab.getContext();
        // With no account bound yet, the withdrawal entry starts the binding screen, as the
        // class-name check below proves.
        tab.findViewById(R.id.tiXian).performClick();
        Intent toBind = shadowOf(main).getNextStartedActivity();
        assertEquals(BindALiPayActivity.class.getName(), toBind.getComponent().getClassName());
        fillAndCommit(Robolectric.buildActivity(BindALiPayActivity.class, toBind).setup().get(), "张三", "zhangsan@example.com", "绑定成功");
        assertEquals("zhangsan@example.com", account(userId).get("uaa_account").getAsString());
        assertEquals("张三", account(userId).get("uaa_name").getAsString());

        // The tab is reopened so the second tap sees the now-bound account and starts the
        // withdrawal screen instead.
        tab = Shopper.openMyTab();
        main = (Activity) tab.getContext();
        tab.findViewById(R.id.tiXian).performClick();
        TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView bound = withdraw.findViewById(R.id.aLiAccount);
        // The bound account label is filled after the screen opens, so the test waits for it
        // before tapping edit.
        Backend.await(() -> "zhangsan@example.com".equals(bound.getText().toString()));
        withdraw.findViewById(R.id.editAli).performClick();
        // The edit button starts the binding screen for a result, so the intent comes from the
        // for-result queue. That screen opens already holding the stored name.
        Intent toChange = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        BindALiPayActivity change = Robolectric.buildActivity(BindALiPayActivity.class, toChange).setup().get();
        assertEquals("张三", ((EditText) change.findViewById(R.id.trueName)).getText().toString());
        fillAndCommit(change, "张三", "13912345678", "更新成功");
        // The change path sets result code 22 for the withdrawal screen to receive; the first
        // bind's result code is not checked.
        assertEquals(22, shadowOf(change).getResultCode());
        assertEquals("13912345678", account(userId).get("uaa_account").getAsString());
    }
}
