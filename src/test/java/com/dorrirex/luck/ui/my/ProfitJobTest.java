/*
 * Opens the earnings screen from the 我的 tab as the owner and checks each amount label against the
 * same field of the show_earnings_page answer. shown() reduces a label to its number, and same()
 * compares as BigDecimal, so 1.5 and 1.50 count as equal.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.MyProfitActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The earnings page (我的 › 收益) shows the server's figures. */
@RunWith(RobolectricTestRunner.class)
public class ProfitJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** The amount a label shows, without its "￥" or caption. */
    private static BigDecimal shown(Activity screen, int id) {
        String text = ((TextView) screen.findViewById(id)).getText().toString();
        // Keeps the text after the last ￥, or all of it when there is none because lastIndexOf
        // gives -1, then removes the balance caption. For example, 账户余额(元)：12.30 becomes 12.30.
        // Text that still holds another caption makes the BigDecimal constructor throw.
        return new BigDecimal(text.substring(text.lastIndexOf('￥') + 1).replace("账户余额(元)：", ""));
    }

    private static void same(JsonObject server, String field, Activity screen, int id) {
        // compareTo returning 0 ignores scale; the field name is the assertion message, so a
        // failure names the mismatched figure.
        assertEquals(field, 0, new BigDecimal(server.get(field).getAsString()).compareTo(shown(screen, id)));
    }

    @Test
    public void showsTheServersEarnings() throws Exception {
        Shopper.signIn(Shopper.OWNER_ID);
        View tab = Shopper.openMyTab();
        Activity main = (Activity) tab.getContext();
        tab.findViewById(R.id.shouYi).performClick();
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        JsonObject server = Backend.post("ht/api/my/v1/show_earnings_page", "userId", Shopper.OWNER_ID).getAsJsonObject("data");
        BigDecimal accumulated = new BigDecimal(server.get("accumulatedIncome").getAsString());
        // Requiring a positive total lets the wait below tell the server's figure apart from a
        // label still showing zero.
        assertTrue(accumulated.signum() > 0);
        // Once the accumulated income matches, the answer has been shown, so every other label is
        // compared without further waiting.
        Backend.await(() -> accumulated.compareTo(shown(profit, R.id.lieJi)) == 0);

        same(server, "accumulatedIncome", profit, R.id.lieJi);
        same(server, "balance", profit, R.id.yuE);
        same(server, "moneyMouth", profit, R.id.tv_money_1);
        same(server, "upEstimationMoneyMonet", profit, R.id.tv_money_2);
        same(server, "paymentMoney", profit, R.id.tv_money_3);
        same(server, "money", profit, R.id.tv_money_4);
        same(server, "yesterdayPaymentMoney", profit, R.id.tv_money_5);
        same(server, "yesterdayMoney", profit, R.id.tv_money_6);
        same(server, "amount", profit, R.id.tv_order_1);
        same(server, "yesterdayAmount", profit, R.id.tv_order_2);
    }
}
