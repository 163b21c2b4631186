/*
 * Drives the flash-sale screen after Backend.start. It opens LimitedTimeActivity with a
 * themeMenuId, reads the slot strip's adapter and the pager, and compares each slot page's rows
 * with answers posted directly to the same get_details endpoint. The page helper builds those
 * expected answers and rows reads a page list's adapter data. indexWhere finds a row by its
 * surplus amount, and tap clicks a row and returns the intent it started, whose tips extra is then
 * compared across slots. The intent from a sold-out row is reused to build GoodsDetailsActivity,
 * so the details page receives the same extras the list sent.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.activity.LimitedTimeActivity;
import com.dorrirex.luck.ui.home.adapter.LimitedTimeAdapter;
import com.dorrirex.luck.ui.home.adapter.LimitedTimeListAdapter;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.LimitedTimeBean;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.List;

/** 限时秒杀: fifteen time slots, the running one preselected, and each row's tip on the details page. */
@RunWith(RobolectricTestRunner.class)
public class LimitedTimeJobTest {

    /** The themeMenuId the home tile hands over for 限时秒杀. */
    private static final String THEME = "1";

    /**
     * Runs once for the class, before the first test, so the backend is started before any screen
     * is built or any Backend.post is made.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void slotsPreselectTheRunningOneAndRowsCarrySoldOutEndedAndNotStartedTips() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitedTimeActivity.class)
                .putExtra("themeMenuId", THEME);
        // setup() takes the activity through create, start and resume, so the strip and the pager
        // exist when findViewById runs.
        LimitedTimeActivity activity = Robolectric.buildActivity(LimitedTimeActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recyclerview);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        LimitedTimeAdapter slots = (LimitedTimeAdapter) strip.getAdapter();

        // yesterday, today and tomorrow with five slots each; today's running slot is selected
        assertEquals(15, slots.getData().size());
        // Start hours of the five daily slots. The running slot is the last one whose start hour
        // has passed: at 13:00, hours 0, 10 and 12 match, so running ends as 2.
        int[] starts = {0, 10, 12, 15, 20};
        int running = 0;
        for (int i = 0; i < starts.length; i++) {
            if (LocalTime.now().getHour() >= starts[i]) running = i;
        }
        // Today's slots sit at indices 5 to 9, after yesterday's 0 to 4, so at 13:00 the expected
        // selection is 7. Tomorrow's first slot is index 10.
        int today = 5 + running;
        assertEquals(today, pager.getCurrentItem());
        assertEquals(today, slots.getPosition());
        // Reads the selected slot's own tv_type label in the strip, not just the adapter's
        // position.
        assertEquals("抢购中", ((TextView) Shopper.row(strip, today).findViewById(R.id.tv_type)).getText().toString());

        // the running slot lists the server's goods of that slot, and its next page at the end of the list
        LimitedTimeBean slot = slots.getData().get(today);
        // The expected rows are the slot's page 0 followed by its page 1, both asked for with the
        // slot's seckillDate.
        JsonArray expected = page(slot, 0);
        expected.addAll(page(slot, 1));
        RecyclerView list = Shopper.pageList(pager, today);
        Backend.await(() -> !rows(list).isEmpty());
        // Bringing up the last row is what the list needs before it holds page 1, so the size is
        // then awaited until it reaches both pages together.
        Shopper.row(list, rows(list).size() - 1);
        Backend.await(() -> rows(list).size() >= expected.size());
        // After the at-least wait, the size is compared exactly. A repeated or extra page would
        // make the list longer than both pages and fail here.
        assertEquals(expected.size(), rows(list).size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getAsJsonObject().get("title").getAsString(), rows(list).get(i).getTitle());
        }
        // In the running slot, an in-stock row sends no tips extra to the details page.
        int inStock = indexWhere(rows(list), false);
        assertNull(tap(activity, list, inStock).getStringExtra("tips"));

        // yesterday's first slot (tapped in the strip): sold-out and ended items get different tips
        Shopper.row(strip, 0).performClick();
        // Clicking a slot in the strip moves the pager to the same index.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView yesterday = Shopper.pageList(pager, 0);
        Backend.await(() -> !rows(yesterday).isEmpty());
        // This intent is kept and later builds GoodsDetailsActivity, so its tips extra is the one
        // the coupon button must show.
        Intent soldOut = tap(activity, yesterday, indexWhere(rows(yesterday), true));
        String soldOutTip = soldOut.getStringExtra("tips");
        String endedTip = tap(activity, yesterday, indexWhere(rows(yesterday), false)).getStringExtra("tips");

        // tomorrow's first slot: not started yet
        Shopper.row(strip, 10).performClick();
        RecyclerView tomorrow = Shopper.pageList(pager, 10);
        Backend.await(() -> !rows(tomorrow).isEmpty());
        // Tomorrow's slot has not begun, so its first row is used whatever its stock.
        String notStartedTip = tap(activity, tomorrow, 0).getStringExtra("tips");

        // All three tips must be non-empty and differ pairwise, so each state is told apart on the
        // details page.
        assertFalse(TextUtils.isEmpty(soldOutTip) || TextUtils.isEmpty(endedTip) || TextUtils.isEmpty(notStartedTip));
        assertNotEquals(soldOutTip, endedTip);
        assertNotEquals(soldOutTip, notStartedTip);
        assertNotEquals(endedTip, notStartedTip);

        // on the details page a signed-in user's 领券 shows the tip instead of buying
        Shopper.signIn(Shopper.OWNER_ID);
        // Built from the sold-out row's intent, so this page holds the same tips extra that was
        // read earlier.
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, soldOut).setup().get();
        Shopper.pauseBeforeTap();
        details.findViewById(R.id.but_coupon).performClick();
        assertEquals(soldOutTip, ShadowToast.getTextOfLatestToast());
        System.out.println("Flash sale: slot " + slot.getName() + " preselected, " + expected.size() + " items");
    }

    /**
     * Posts get_details with the class theme, the slot's seckillDate and a zero-based page number,
     * and returns the data array of the answer.
     */
    private static JsonArray page(LimitedTimeBean slot, int page) throws Exception {
        return Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", THEME,
                "seckillDate", slot.getSeckillDate(), "page", String.valueOf(page)).getAsJsonArray("data");
    }

    /**
     * Casts the page's adapter to LimitedTimeListAdapter; a page with another adapter throws
     * ClassCastException here.
     */
    private static List<GoodsDataBean> rows(RecyclerView list) {
        return ((LimitedTimeListAdapter) list.getAdapter()).getData();
    }

    /** The first row that is sold out (surplus "0") or, for soldOut false, the first that is not. */
    private static int indexWhere(List<GoodsDataBean> rows, boolean soldOut) {
        for (int i = 0; i < rows.size(); i++) {
            // Only the exact string "0" counts as sold out; any other amount counts as in stock.
            if (rows.get(i).getSurplusAmount().equals("0") == soldOut) return i;
        }
        // Fails the test, naming the wanted flag, when no row matches, for example when an
        // in-stock row is asked for in a slot whose rows are all sold out.
        throw new AssertionError("no row with soldOut=" + soldOut);
    }

    private static Intent tap(LimitedTimeActivity activity, RecyclerView list, int index) {
        Shopper.row(list, index).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap checks only the
        // activity its own click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
