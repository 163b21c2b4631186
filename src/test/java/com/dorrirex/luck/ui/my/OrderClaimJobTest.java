/*
 * Registers a fresh user and opens the order-claim screen from the 我的 tab. It picks 京东 from the
 * platform popup, enters an order number and submits, then checks that the server now lists that
 * number among the user's orders. Because the user is new, the order can only have come from this
 * claim.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.OrderGetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的 › 订单找回: a missing order claimed by platform and number becomes the user's. */
@RunWith(RobolectricTestRunner.class)
public class OrderClaimJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void claimsAMissingOrderByPlatformAndNumber() throws Exception {
        String userId = Shopper.register();
        Shopper.signIn(userId);
        View tab = Shopper.openMyTab();
        tab.findViewById(R.id.order_get).performClick();
        // The tab's click only records the intent, so the claim screen is built from it here.
        OrderGetActivity claim = Robolectric.buildActivity(OrderGetActivity.class,
                shadowOf((Activity) tab.getContext()).getNextStartedActivity()).setup().get();

        claim.findViewById(R.id.order_type).performClick();
        // The platform choice opens as a popup window whose content view is the list, found as the
        // application's latest popup.
        ListView platforms = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 must hold 京东; the row clicked next is that one, and the screen's label must
        // then echo it.
        assertEquals("京东", platforms.getItemAtPosition(1));
        platforms.performItemClick(platforms.getAdapter().getView(1, null, platforms), 1, 1);
        assertEquals("京东", ((TextView) claim.findViewById(R.id.tv_order)).getText().toString());
        ((EditText) claim.findViewById(R.id.order_number)).setText("3001000000009001");
        Shopper.pauseBeforeTap();
        claim.findViewById(R.id.commit).performClick();
        // Waiting for the screen to finish means the submission was answered before the toast is
        // read.
        Backend.await(claim::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The order list for tkStatus 0, page 0 and type 1 is searched as raw JSON text for the
        // exact orderNumber field and value.
        assertTrue(Backend.post("ht/api/order/v1/order_list", "userId", userId, "tkStatus", "0", "page", "0", "type", "1")
                .getAsJsonArray("data").toString().contains("\"orderNumber\":\"3001000000009001\""));
    }
}
