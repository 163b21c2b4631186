/*
 * Checks two home pages against their endpoints: the price-zone pager, whose zones page through a
 * cursor the server returns, and the guess-you-like list, which pages by number. homeTab opens
 * MainActivity on one home page, and loadNextPage scrolls a list to its end and waits until the
 * appended rows reach an exact total. Expected lists are built by posting the same requests in the
 * same order, with each next page appended, so the adapter must append rows and not replace them.
 * One test rebuilds and recreates the zone pager and checks that its tabs are not doubled and that
 * the restored zone shows its goods.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.fragment.FreeShippingFragment;
import com.dorrirex.luck.ui.home.fragment.GuessYouLikeFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** 首页 › 9.9包邮 (price zones, paged on the server's cursor) and 首页 › 猜你喜欢. */
@RunWith(RobolectricTestRunner.class)
public class FreeShippingJobTest {

    @BeforeClass
    public static void backend() {
        // Starts the shared backend once for all three tests.
        Backend.start();
    }

    /**
     * Builds MainActivity, selects the given home page and lays it out, so the fragment for that
     * page has a view to search.
     */
    private HomeFragment homeTab(int page) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = Shopper.fragment(activity, HomeFragment.class);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        Shopper.layout(home.getView());
        return home;
    }

    /** Scrolls a list to its end (which asks for the next page) and waits for size rows. */
    private static void loadNextPage(RecyclerView list, BaseQuickAdapter<?, ?> adapter, int size) {
        // The first layout makes getItemCount match the rows the list can show before it scrolls.
        Shopper.layout(list);
        // Scrolls to the last row, position getItemCount() - 1.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The second layout binds the last row, the step that asks for the next page.
        Shopper.layout(list);
        // Waits for an exact total, e.g. 20 + 20 = 40. If the next page were empty, the size would
        // never reach the total.
        Backend.await(() -> adapter.getData().size() == size);
    }

    @Test
    public void aPriceZoneListsItsGoodsAndPagesOnTheCursor() throws Exception {
        // Home page 1 holds the price zones.
        HomeFragment home = homeTab(1);
        FreeShippingFragment freeShipping = Shopper.fragment(home, FreeShippingFragment.class);
        ViewPager zones = freeShipping.getView().findViewById(R.id.viewPager);
        // Zone index 3 carries the title "19.9元区"; the requests below use nineCid "3" for the same
        // zone.
        assertEquals("19.9元区", zones.getAdapter().getPageTitle(3));
        zones.setCurrentItem(3);
        Shopper.layout(freeShipping.getView());
        Fragment zone = ((FragmentPagerAdapter) zones.getAdapter()).getItem(3);
        RecyclerView list = zone.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waits for the zone's first rows before the expected page is fetched.
        Backend.await(() -> !adapter.getData().isEmpty());

        // The first request sends an empty pageId and page "1"; its data holds both the list and
        // the pageId cursor for the next request.
        JsonObject first = Backend.post("ht/api/commonList/v1/get_goods9_9", "nineCid", "3", "pageId", "", "pageSize", "20", "page", "1")
                .getAsJsonObject("data");
        List<String> expected = Shopper.titles(first.getAsJsonArray("list"));
        assertEquals(expected, Shopper.titles(adapter.getData()));

        // The next request passes the first response's pageId as the cursor and sends no page
        // field.
        JsonObject next = Backend.post("ht/api/commonList/v1/get_goods9_9", "nineCid", "3",
                "pageId", first.get("pageId").getAsString(), "pageSize", "20").getAsJsonObject("data");
        // The expected list grows by the second page, so the adapter must end with both pages in
        // order.
        expected.addAll(Shopper.titles(next.getAsJsonArray("list")));
        loadNextPage(list, adapter, expected.size());
        assertEquals(expected, Shopper.titles(adapter.getData()));
    }

    @Test
    public void rebuiltOrRecreatedZonesKeepTheirTabsAndGoods() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = Shopper.fragment(controller.get(), HomeFragment.class);
        FreeShippingFragment freeShipping = Shopper.fragment(home, FreeShippingFragment.class);
        // the section's view is dropped and built again: still the four zones, once each
        home.getChildFragmentManager().beginTransaction().detach(freeShipping).commitNow();
        // Attaching after the detach rebuilds the section's view from the same fragment.
        home.getChildFragmentManager().beginTransaction().attach(freeShipping).commitNow();
        ViewPager zones = freeShipping.getView().findViewById(R.id.viewPager);
        // The rebuilt pager must still count 4 zones, not 8.
        assertEquals(4, zones.getAdapter().getCount());

        // the system recreates the screen: the zone it restores lists that zone's goods
        zones.setCurrentItem(3);
        // Zone 3 is selected and laid out before recreation, so the restored state includes that
        // zone's page.
        Shopper.layout(freeShipping.getView());
        controller.recreate();
        FreeShippingFragment restored = Shopper.fragment(Shopper.fragment(controller.get(), HomeFragment.class), FreeShippingFragment.class);
        // The page at position 3 is taken from the restored child fragment manager.
        RecyclerView list = Shopper.pagerPage(restored.getChildFragmentManager(), 3).getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());
        // The restored zone must show the same first page as a fresh first request for nineCid
        // "3".
        assertEquals(Shopper.titles(Backend.post("ht/api/commonList/v1/get_goods9_9", "nineCid", "3", "pageId", "",
                "pageSize", "20", "page", "1").getAsJsonObject("data").getAsJsonArray("list")), Shopper.titles(adapter.getData()));
    }

    @Test
    public void guessYouLikeListsAndPages() throws Exception {
        // Home page 2 holds the guess-you-like list.
        HomeFragment home = homeTab(2);
        GuessYouLikeFragment guess = Shopper.fragment(home, GuessYouLikeFragment.class);
        RecyclerView list = guess.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.await(() -> !adapter.getData().isEmpty());

        // Copied into an ArrayList so that page 1 can be added; this endpoint counts pages from
        // "0", unlike the zones' first page "1".
        List<String> expected = new ArrayList<>(Shopper.titles(
                Backend.post("ht/api/commonList/v1/you_like_list", "page", "0").getAsJsonArray("data")));
        assertEquals(expected, Shopper.titles(adapter.getData()));
        expected.addAll(Shopper.titles(Backend.post("ht/api/commonList/v1/you_like_list", "page", "1").getAsJsonArray("data")));
        // Scrolling to the end must append page "1" after page "0".
        loadNextPage(list, adapter, expected.size());
        assertEquals(expected, Shopper.titles(adapter.getData()));
    }
}
