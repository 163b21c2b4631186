/*
 * Tests the hot ranking tab of the main screen against the test backend. The first test signs in
 * and walks both ranking tabs, checking each list and its next page against get_ranking_list. It
 * then taps a row's share and cart buttons and compares the started intents with direct share
 * posts of type 1 and 2. The second test recreates the activity and expects the all-day page to
 * load its list again. The third expects, without sign-in, a share tap to open the sign-in entry,
 * and a failed refresh to stop with the request's error in a toast.
 */
package com.dorrirex.luck.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.CreateShareActivity;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.hot.fragment.HotListFragment;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.evletor.library.api.NovateUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 热榜: both rankings list the server's goods and page; a row shares and buys. */
@RunWith(RobolectricTestRunner.class)
public class HotJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void bothRankingsListAndPageAndARowSharesAndBuys() throws Exception {
        // Signed in as the owner, whose id goes into the ranking and share posts below.
        Shopper.signIn(Shopper.OWNER_ID);
        // The trade intent below is checked for this package.
        Shopper.install("com.taobao.taobao");
        MainActivity main = Shopper.openTab(R.id.tab_hot);
        HotFragment hot = Shopper.fragment(main, HotFragment.class);
        TabLayout tabs = hot.getView().findViewById(R.id.tabLayout);
        assertEquals("近两小时", tabs.getTabAt(0).getText().toString());
        assertEquals("全天疯抢", tabs.getTabAt(1).getText().toString());
        ViewPager pager = hot.getView().findViewById(R.id.viewPager);

        // Tab index rank maps to rankType rank + 1: rank 0 gives "1" (近两小时) and rank 1 gives "2"
        // (全天疯抢).
        for (int rank = 0; rank < 2; rank++) {
            String rankType = String.valueOf(rank + 1);
            tabs.getTabAt(rank).select();
            // Idling the main looper lets the tab selection reach the pager before its page list
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = Shopper.pageList(pager, rank);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            Backend.await(() -> !adapter.getData().isEmpty());
            // rows is the adapter's live list, so it grows when page 1 is appended.
            List<?> rows = adapter.getData();
            List<String> expected = Shopper.titles(Backend.post("ht/api/commonList/v1/get_ranking_list", "rankType", rankType,
                    "page", "0", "userId", Shopper.OWNER_ID).getAsJsonArray("data"));
            assertEquals(expected, Shopper.titles(rows));

            // scrolling to the end appends the next page
            expected.addAll(Shopper.titles(Backend.post("ht/api/commonList/v1/get_ranking_list", "rankType", rankType,
                    "page", "1", "userId", Shopper.OWNER_ID).getAsJsonArray("data")));
            // Scrolling to the last row and laying out reaches the list end, which should request
            // page 1.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Shopper.layout(list);
            // The wait is on size alone; the full title list is then compared so order is checked
            // too.
            Backend.await(() -> rows.size() == expected.size());
            assertEquals(expected, Shopper.titles(rows));
            TextView sold = Shopper.row(list, 0).findViewById(R.id.tv_sold_title);
            // Each ranking labels its sold count with a different text.
            assertEquals(rank == 0 ? "近2小时成交" : "全天已疯抢", sold.getText().toString());
            System.out.println("热榜 " + tabs.getTabAt(rank).getText() + ": " + rows.size() + " rows, first " + expected.get(0));
        }

        // a row's share opens the share page with the server's tkl; its cart hands the coupon link to Taobao
        RecyclerView list = Shopper.pageList(pager, 1);
        // The first row of the all-day ranking, the tab the loop left selected.
        GoodsDataBean first = (GoodsDataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // A share post of type "1" answers with tkl, and type "2" below answers with link.
        String tkl = Backend.post("ht/api/goodsShare/v1/share", "goodsId", first.getGoodsId(), "text", first.getTitle(),
                "userId", Shopper.OWNER_ID, "type", "1").getAsJsonObject("data").get("tkl").getAsString();
        Shopper.pauseBeforeTap();
        Shopper.row(list, 0).findViewById(R.id.tv_share).performClick();
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
        // The share page receives the goods id as "id" together with the server's tkl.
        assertEquals(first.getGoodsId(), share.getStringExtra("id"));
        assertEquals(tkl, share.getStringExtra("tkl"));

        // The earlier intent was already taken with get, so peek now sees only the one the cart
        // tap starts.
        Shopper.row(list, 0).findViewById(R.id.tv_car).performClick();
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent trade = shadowOf(main).getNextStartedActivity();
        // The cart tap must give a VIEW intent bound to the installed package, with the server's
        // link as data.
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        assertEquals("com.taobao.taobao", trade.getPackage());
        assertEquals(Backend.post("ht/api/goodsShare/v1/share", "goodsId", first.getGoodsId(), "text", first.getTitle(),
                "userId", Shopper.OWNER_ID, "type", "2").getAsJsonObject("data").get("link").getAsString(), trade.getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theAllDayRankingKeepsItsListWhenTheScreenIsRecreated() throws Exception {
        // Built directly rather than through Shopper.openTab, so that the controller is available
        // for recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.main_tabs)).check(R.id.tab_hot);
        // Idling lets the hot fragment attach before its tab layout is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) Shopper.fragment(controller.get(), HotFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();

        // the system recreates the activity (as on a rotation): the pages come back through their no-argument constructor
        controller.recreate();
        // Looked up again, because recreate builds a new activity whose fragments are restored.
        HotFragment hot = Shopper.fragment(controller.get(), HotFragment.class);
        // The page is read from the child fragment manager, where the restored fragment lives,
        // rather than from the adapter.
        Fragment allDay = Shopper.pagerPage(hot.getChildFragmentManager(), 1);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) allDay.getView().findViewById(R.id.recyclerview)).getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());
        // Unlike the first test, this post carries no userId.
        assertEquals(Shopper.titles(Backend.post("ht/api/commonList/v1/get_ranking_list", "rankType", "2", "page", "0")
                .getAsJsonArray("data")), Shopper.titles(adapter.getData()));
    }

    @Test
    public void aGuestsRowTapOpensTheSignInGateAndAFailedRefreshEnds() throws Exception {
        Shopper.pauseBeforeTap();
        MainActivity main = Shopper.openTab(R.id.tab_hot);
        ViewPager pager = Shopper.fragment(main, HotFragment.class).getView().findViewById(R.id.viewPager);
        // Page 0 is the two-hour ranking.
        HotListFragment page = (HotListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());

        Shopper.row(list, 0).findViewById(R.id.tv_share).performClick();
        // Without sign-in, the share tap starts the sign-in entry screen instead of the share
        // page.
        assertEquals(RegistLoginEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // with the server out of reach, pulling to refresh ends with the request's error shown
        String url = NovateUtils.Url;
        // The base URL is a static field; it is swapped for an address nothing listens on, and
        // restored in finally so later tests reach the backend again.
        NovateUtils.Url = Shopper.UNREACHABLE;
        try {
            SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipe_view);
            // Refreshing is set first, as a pull gesture would do, and then onRefresh is called
            // directly.
            swipe.setRefreshing(true);
            page.onRefresh();
            Backend.await(() -> !swipe.isRefreshing());
            // The toast must name the host and port of that address; its text doubles as the
            // assertion's failure message.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
        } finally {
            NovateUtils.Url = url;
        }
    }
}
