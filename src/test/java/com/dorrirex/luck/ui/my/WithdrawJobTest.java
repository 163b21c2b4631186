/*
 * Drives the withdrawal screen and the withdrawal history against a backend that is started once
 * for the class. Each test first sets up a user through direct backend posts, signs that user in,
 * then builds the screen. `openWithdraw` reaches the screen through the 我的 tab, and `commit` types
 * an amount and taps 提交. The tests check outcomes in two places: what the screen shows (toasts,
 * text fields, list rows) and what the backend reports afterwards (balance and withdrawal
 * records). Screen data arrives asynchronously, so each read of a loaded field is preceded by a
 * `Backend.await` on that field.
 */
package com.dorrirex.luck.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.my.activity.BindALiPayActivity;
import com.dorrirex.luck.ui.my.activity.MyProfitActivity;
import com.dorrirex.luck.ui.my.activity.TiXianActivity;
import com.dorrirex.luck.ui.my.activity.TiXianJiRuActivity;
import com.dorrirex.luck.ui.my.adapter.TXJRAdapter;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing (我的 › 提现) and the withdrawal history (收益 › 提现记录); the amounts the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {

    /**
     * Runs once before any test, so every test talks to the same backend; users made in one test
     * stay there for the others.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Reads `data.um_balance` from the account answer as a string, so balances are compared as
     * text such as "0.59" and not as numbers.
     */
    private static String balance(String userId) throws Exception {
        return Backend.post("ht/api/user/v1/user_account", "userId", userId).getAsJsonObject("data").get("um_balance").getAsString();
    }

    /** Opens the withdrawal screen from the 我的 tab and waits for the balance. */
    private static TiXianActivity openWithdraw() {
        // The tab's button only records the intent it would start, so the intent is read back and
        // the activity is built from it by hand, after checking that the intent targets the
        // withdrawal screen.
        View tab = Shopper.openMyTab();
        tab.findViewById(R.id.tiXian).performClick();
        Intent intent = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(TiXianActivity.class.getName(), intent.getComponent().getClassName());
        TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
        // The balance field is empty until the account answer is handled; waiting here keeps later
        // reads from seeing an empty screen.
        Backend.await(() -> !((TextView) withdraw.findViewById(R.id.allNum)).getText().toString().isEmpty());
        return withdraw;
    }

    /** Taps 提交 with the amount, a second after the last tap (quicker taps are dropped as double taps). */
    private static String commit(TiXianActivity withdraw, String amount) throws InterruptedException {
        // If the tap shows no toast, the text of an earlier toast is returned here, so callers
        // compare against the message each tap is expected to show.
        Shopper.pauseBeforeTap();
        ((EditText) withdraw.findViewById(R.id.moneyNum)).setText(amount);
        withdraw.findViewById(R.id.commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withdrawsWithinTheBalanceAndTheHistoryShowsIt() throws Exception {
        // a fresh user with a bound Alipay account and one settled order claimed: a balance of 0.59
        String userId = Shopper.register();
        // Binding an Alipay account and claiming the settled order are what make this user both
        // able to withdraw and holding 0.59.
        Backend.post("ht/api/my/v1/set_alipay", "userId", userId, "account", "fresh@example.com", "name", "刘新");
        Backend.post("ht/api/my/v1/order_find", "userId", userId, "orderId", "4001000000009001", "platform", "3");
        assertEquals("0.59", balance(userId));
        Shopper.signIn(userId);

        TiXianActivity withdraw = openWithdraw();
        assertEquals("0.59", ((TextView) withdraw.findViewById(R.id.allNum)).getText().toString());
        assertEquals("fresh@example.com", ((TextView) withdraw.findViewById(R.id.aLiAccount)).getText().toString());
        // 0.5 is within 0.59, so the screen submits and then closes itself; the balance left is
        // 0.59 − 0.5 = 0.09.
        commit(withdraw, "0.5");
        Backend.await(withdraw::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.09", balance(userId));
        // A newly opened 我的 tab must read the new balance back from the backend, not keep the old
        // one.
        assertEquals("0.09", Shopper.text(Shopper.openMyTab(), R.id.yuE));

        // Built directly from an intent; its 记录 button is then used to reach the history screen
        // the same way the app does.
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProfitActivity.class)).setup().get();
        profit.findViewById(R.id.record).performClick();
        TiXianJiRuActivity history = Robolectric.buildActivity(TiXianJiRuActivity.class,
                shadowOf(profit).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        TXJRAdapter adapter = (TXJRAdapter) list.getAdapter();
        // The history list fills asynchronously; the record is fetched only after it has arrived,
        // so both describe the same withdrawal.
        Backend.await(() -> !adapter.getData().isEmpty());
        JsonObject record = Backend.post("ht/api/my/v1/get_user_withdraw_record_list", "userId", userId)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, adapter.getData().size());
        // Without a measure and a layout the RecyclerView creates no view holders, and
        // `findViewHolderForAdapterPosition` would find no row to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the withdrawn amount with a minus sign, and the time exactly as the
        // backend's `createDate` gives it.
        assertEquals("-0.5", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(record.get("createDate").getAsString(), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void refusesAnEmptyAmountOneAboveTheBalanceAndNoAlipayAccount() throws Exception {
        // 10002 has a settled order (balance 0.83) and no Alipay account; a fresh user has neither
        Shopper.signIn("10002");
        TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class)).setup().get();
        Backend.await(() -> !((TextView) withdraw.findViewById(R.id.allNum)).getText().toString().isEmpty());
        String before = balance("10002");
        assertEquals(before, ((TextView) withdraw.findViewById(R.id.allNum)).getText().toString());

        // The three refusals are checked in this order: no amount; 100, which exceeds the 0.83
        // balance; and 0.5, which is within the balance but hits the missing Alipay account.
        assertEquals("请输入提现金额", commit(withdraw, ""));
        assertEquals("提现金额不应大于总金额", commit(withdraw, "100"));
        assertEquals("请绑定支付宝账号", commit(withdraw, "0.5"));
        // None of the refused taps may close the screen, move money or leave a withdrawal record.
        assertFalse(withdraw.isFinishing());
        assertEquals(before, balance("10002"));
        assertTrue(Backend.post("ht/api/my/v1/get_user_withdraw_record_list", "userId", "10002").getAsJsonArray("data").isEmpty());
    }

    @Test
    public void tapsBeforeTheAccountArrivesTakeItAsEmpty() throws Exception {
        // `create()` alone means the account answer has not been handled, so the screen's balance
        // and account are still unset.
        Shopper.signIn(Shopper.OWNER_ID);
        // only created: the answer with the balance and the Alipay account has not been handled yet
        TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class)).create().get();
        withdraw.findViewById(R.id.useAll).performClick();
        // With no balance loaded, 全部 fills in "0.0", and any positive amount such as 1 is then
        // over that total.
        assertEquals("0.0", ((EditText) withdraw.findViewById(R.id.moneyNum)).getText().toString());
        assertEquals("提现金额不应大于总金额", commit(withdraw, "1"));
        withdraw.findViewById(R.id.editAli).performClick();
        Intent bind = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        assertEquals(BindALiPayActivity.class.getName(), bind.getComponent().getClassName());
        // With no account loaded, the bind screen is started without a `zfbDateId` extra.
        assertNull(bind.getStringExtra("zfbDateId"));
        assertFalse(withdraw.isFinishing());
    }
}
