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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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
        Shopper.signIn(Shopper.AUTHORIZED);
        Shopper.install("com.taobao.taobao");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.tab_hot);
        shadowOf(Looper.getMainLooper()).idle();
        HotFragment hot = Shopper.fragment(main.getSupportFragmentManager(), HotFragment.class);
        TabLayout tabs = hot.getView().findViewById(R.id.tabLayout);
        assertEquals("近两小时", tabs.getTabAt(0).getText().toString());
        assertEquals("全天疯抢", tabs.getTabAt(1).getText().toString());
        ViewPager pager = hot.getView().findViewById(R.id.viewPager);

        for (int rank = 0; rank < 2; rank++) {
            String rankType = String.valueOf(rank + 1);
            tabs.getTabAt(rank).select();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(rank).getView().findViewById(R.id.recyclerview);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            Backend.await(() -> !adapter.getData().isEmpty());
            List<?> rows = adapter.getData();
            List<String> expected = titles(Backend.post("ht/api/commonList/v1/get_ranking_list", "rankType", rankType,
                    "page", "0", "userId", Shopper.AUTHORIZED).getAsJsonArray("data"));
            assertEquals(expected, titles(rows));

            // scrolling to the end appends the next page
            expected.addAll(titles(Backend.post("ht/api/commonList/v1/get_ranking_list", "rankType", rankType,
                    "page", "1", "userId", Shopper.AUTHORIZED).getAsJsonArray("data")));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Shopper.layout(list, 1920);
            Backend.await(() -> rows.size() == expected.size());
            assertEquals(expected, titles(rows));
            TextView sold = Shopper.row(list, 0).findViewById(R.id.tv_sold_title);
            assertEquals(rank == 0 ? "近2小时成交" : "全天已疯抢", sold.getText().toString());
            System.out.println("热榜 " + tabs.getTabAt(rank).getText() + ": " + rows.size() + " rows, first " + expected.get(0));
        }

        // a row's share opens the share page with the server's tkl; its cart hands the tkl to Taobao
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerview);
        GoodsDataBean first = (GoodsDataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        String tkl = Backend.post("ht/api/goodsShare/v1/share", "goodsId", first.getGoodsId(), "text", first.getTitle(),
                "userId", Shopper.AUTHORIZED, "type", "1").getAsJsonObject("data").get("tkl").getAsString();
        Shopper.pauseBeforeTap();
        Shopper.row(list, 0).findViewById(R.id.tv_share).performClick();
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(first.getGoodsId(), share.getStringExtra("id"));
        assertEquals(tkl, share.getStringExtra("tkl"));

        Shopper.row(list, 0).findViewById(R.id.tv_car).performClick();
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent trade = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        assertEquals("com.taobao.taobao", trade.getPackage());
        assertEquals(tkl, trade.getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aGuestsRowTapOpensTheSignInGateAndAFailedRefreshEnds() throws Exception {
        Shopper.pauseBeforeTap();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.tab_hot);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = Shopper.fragment(main.getSupportFragmentManager(), HotFragment.class).getView().findViewById(R.id.viewPager);
        HotListFragment page = (HotListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());

        Shopper.row(list, 0).findViewById(R.id.tv_share).performClick();
        assertEquals(RegistLoginEntryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // with the server out of reach, pulling to refresh ends with the request's error shown
        String url = NovateUtils.Url;
        NovateUtils.Url = Shopper.UNREACHABLE;
        try {
            SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipe_view);
            swipe.setRefreshing(true);
            page.onRefresh();
            Backend.await(() -> !swipe.isRefreshing());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
        } finally {
            NovateUtils.Url = url;
        }
    }

    private static List<String> titles(JsonArray goods) {
        List<String> titles = new ArrayList<>();
        for (JsonElement e : goods) {
            titles.add(e.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    private static List<String> titles(List<?> goods) {
        List<String> titles = new ArrayList<>();
        for (Object g : goods) {
            titles.add(((GoodsDataBean) g).getTitle());
        }
        return titles;
    }
}
