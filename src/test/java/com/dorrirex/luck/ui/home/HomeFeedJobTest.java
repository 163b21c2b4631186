/*
 * Checks the home feed page against the backend: its theme tiles, banners, recommended strip,
 * video strip and paged goods grid. It then checks that scrolling appends the next page and that
 * refreshing starts again from the first page. openHome fills the shared fields each test uses and
 * waits for the first feed rows, and list reads an adapter from the page by id. The failure test
 * points the request URL at an address with no server and checks that the refresh ends with the
 * request's error toast.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.fragment.DailySurpriseFragment;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.evletor.library.api.NovateUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 首页 › 每日惊喜: what the home feed shows, its refresh and paging, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    @BeforeClass
    public static void backend() {
        // Starts the shared backend once for the class.
        Backend.start();
    }

    /**
     * The four fields are set by openHome, which each test calls first; list relies on home being
     * set.
     */
    private MainActivity activity;
    private DailySurpriseFragment home;
    private RecyclerView grid;
    private BaseQuickAdapter<?, ?> feed;

    private void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = Shopper.fragment(activity, DailySurpriseFragment.class);
        grid = home.getView().findViewById(R.id.recyclerView);
        feed = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // The grid is laid out only after its first rows arrive, so row views exist for the checks
        // below.
        Backend.await(() -> !feed.getData().isEmpty());
        Shopper.layout(grid);
    }

    private BaseQuickAdapter<?, ?> list(int id) {
        // Casts the RecyclerView with that id inside the home view to the adapter type.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) home.getView().findViewById(id)).getAdapter();
    }

    @Test
    public void feedShowsTheServersItemsRefreshesAndLoadsTheNextPage() throws Exception {
        openHome();
        BaseQuickAdapter<?, ?> tiles = list(R.id.recycler_type);
        BaseQuickAdapter<?, ?> picks = list(R.id.recycler_recommend);
        BaseQuickAdapter<?, ?> videos = list(R.id.recycler_merchandise);
        BannerAdapter<?, ?> banners = ((Banner<?, ?>) home.getView().findViewById(R.id.banner)).getAdapter();
        // Waits for all four sections, since they load separately.
        Backend.await(() -> !tiles.getData().isEmpty() && !picks.getData().isEmpty() && !videos.getData().isEmpty()
                && banners.getRealCount() > 0);

        JsonArray themes = Backend.post("ht/api/home_page/v1/get_home_page").getAsJsonArray("data");
        List<String> tileNames = new ArrayList<>();
        // Tile names are read from the laid-out row views, not the adapter data, so this checks
        // what is drawn. Any tile not laid out would make findViewByPosition return null.
        for (int i = 0; i < tiles.getItemCount(); i++) {
            tileNames.add(((android.widget.TextView) ((RecyclerView) home.getView().findViewById(R.id.recycler_type))
                    .getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Shopper.strings(themes, "themeName"), tileNames);

        JsonArray bannerData = Backend.post("ht/api/banner/v1/select_banner_list_new").getAsJsonArray("data");
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < banners.getRealCount(); i++) {
            // getData(i) takes a real index, so each banner appears once even if the adapter
            // loops.
            pictures.add(((com.dorrirex.luck.ui.home.model.SelectBannerList.DataBean) banners.getData(i)).getActivityPic());
        }
        assertEquals(Shopper.strings(bannerData, "activityPic"), pictures);

        assertEquals(Shopper.titles(Backend.post("ht/api/home_page/v1/get_today_recommend").getAsJsonArray("data")),
                Shopper.titles(picks.getData()));
        // The video strip is compared with get_details for the fixed themeMenuId "4", catId "18"
        // and page "0".
        assertEquals(Shopper.titles(Backend.post("ht/api/home_page/v1/get_details",
                        "themeMenuId", "4", "catId", "18", "page", "0").getAsJsonArray("data")),
                Shopper.titles(videos.getData()));

        // Pages "0" and "1" are fetched at the start, so the append and refresh checks below
        // compare with the same lists.
        List<String> page0 = Shopper.titles(Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "0").getAsJsonArray("data"));
        List<String> page1 = Shopper.titles(Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "1").getAsJsonArray("data"));
        assertEquals(page0, Shopper.titles(feed.getData()));
        // a row names its sales once: "已售9.9万"
        ArrayList<View> sold = new ArrayList<>();
        // findViewsWithText matches any view whose text contains "已售", so a second label naming
        // sales would also be counted.
        Shopper.row(grid, 0).findViewsWithText(sold, "已售", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, sold.size());
        // The drawn text must equal the bean's getSold value as it stands, e.g. "已售9.9万".
        assertEquals(((GoodsDataBean) feed.getData().get(0)).getSold(), ((TextView) sold.get(0)).getText().toString());

        // scrolling to the end of the grid asks for the next page, which is appended
        grid.scrollToPosition(feed.getItemCount() - 1);
        Shopper.layout(grid);
        List<String> both = new ArrayList<>(page0);
        both.addAll(page1);
        // Waits on the combined size, then checks order: page 0 first, page 1 after it.
        Backend.await(() -> feed.getData().size() == both.size());
        assertEquals(both, Shopper.titles(feed.getData()));

        // pulling to refresh starts again from the first page
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swipe_view);
        // No swipe gesture is simulated; the refreshing state is set and onRefresh is called
        // directly.
        swipe.setRefreshing(true);
        home.onRefresh();
        // The refresh counts as finished once the indicator is cleared.
        Backend.await(() -> !swipe.isRefreshing());
        // After the refresh only page 0 is left; the appended page 1 is dropped.
        assertEquals(page0, Shopper.titles(feed.getData()));
    }

    @Test
    public void aFailedRequestEndsTheRefresh() throws Exception {
        openHome();
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swipe_view);
        // The URL is static, so it is saved and restored in finally; otherwise later tests in the
        // same JVM would use the unreachable address.
        String url = NovateUtils.Url;
        try {
            NovateUtils.Url = Shopper.UNREACHABLE;
            swipe.setRefreshing(true);
            home.onRefresh();
            // The refresh must end even though the request fails.
            Backend.await(() -> !swipe.isRefreshing());
        } finally {
            NovateUtils.Url = url;
        }
        // Repeats the awaited condition as an explicit assertion.
        assertFalse(swipe.isRefreshing());
        // the request's own failure: no server at the unreachable address
        assertEquals("Failed to connect to /127.0.0.1:1", ShadowToast.getTextOfLatestToast());
    }
}
