/*
 * Walks the home search flow from MainActivity. openSearch clicks the search bar and builds
 * SearchActivity from the intent it started. The main test then compares the hot words, each
 * platform tab's rows, the sort and coupon results, and the search history with answers posted
 * directly to the backend. awaitRows turns a JSON answer into an ordered list of names through a
 * dotted key and waits until the list's rows, named by a given function, equal it. resultsOf finds
 * the visible results fragment. The same MainActivity opens every search screen in a test, so
 * history written by one screen is read by the next.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.SearchActivity;
import com.dorrirex.luck.ui.home.fragment.search.SearchViewPageFragment;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.JDDataBean;
import com.dorrirex.luck.ui.home.model.PddDataBean;
import com.flyco.tablayout.SlidingTabLayout;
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
import java.util.function.Function;

/** Search from the home search bar: hot words, the three platforms' results, sorting, the coupon filter, the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * Used both as the typed text and in every expected-answer query, so the screen and the checks
     * ask for the same thing.
     */
    private static final String KEYWORD = "美妆";

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void aTypedKeywordShowsEachPlatformsMatchesSortsFiltersAndStaysInTheHistoryUntilCleared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearch(main);

        // before typing: the server's hot words, no history yet
        JsonArray hotWords = Backend.post("ht/api/commonList/v1/get_top100").getAsJsonObject("data").getAsJsonArray("hotWords");
        List<String> firstWords = new ArrayList<>();
        // At most the first 15 hot words are expected: 40 from the server give 15, and 8 give 8.
        for (int i = 0; i < Math.min(15, hotWords.size()); i++) firstWords.add(hotWords.get(i).getAsString());
        RecyclerView hot = search.findViewById(R.id.recycler_hot_search);
        // The list equality also checks the order against the server's.
        Backend.await(() -> firstWords.equals(data(hot)));
        // No search has been made in this test yet, so the history block must be hidden.
        assertEquals(View.GONE, search.findViewById(R.id.history).getVisibility());

        ((EditText) search.findViewById(R.id.search_edit)).setText(KEYWORD);
        search.findViewById(R.id.click_search).performClick();
        // The results fragment appears only after the search is handled, so it is awaited rather
        // than read at once.
        Backend.await(() -> resultsOf(search) != null);
        View results = resultsOf(search).getView();
        SlidingTabLayout tabs = results.findViewById(R.id.tabLayout);
        ViewPager pager = results.findViewById(R.id.viewPager);
        // Tab order is checked once here; the indices 0, 1 and 2 used below rely on it.
        assertEquals("淘宝 拼多多 京东", tabs.getTitleView(0).getText() + " " + tabs.getTitleView(1).getText() + " " + tabs.getTitleView(2).getText());

        // 淘宝: default order, then by price (the price tab), then coupons only
        RecyclerView taobao = Shopper.pageList(pager, 0);
        // The sort and filter tabs live in the list's grandparent view, which is the Taobao page
        // itself.
        View taobaoPage = (View) taobao.getParent().getParent();
        // Sort "0" with coupons "0" is the default order expected before any tab is clicked.
        JsonArray byDefault = taobao("0", "0");
        awaitRows(taobao, byDefault, g -> ((GoodsDataBean) g).getTitle(), "title");
        // tv_type_2 must switch the query to sort "6".
        taobaoPage.findViewById(R.id.tv_type_2).performClick();
        JsonArray byPrice = taobao("6", "0");
        awaitRows(taobao, byPrice, g -> ((GoodsDataBean) g).getTitle(), "title");
        // tv_type_4 turns on the coupon filter and keeps sort "6", so both apply together.
        taobaoPage.findViewById(R.id.tv_type_4).performClick();
        JsonArray withCoupon = taobao("6", "1");
        awaitRows(taobao, withCoupon, g -> ((GoodsDataBean) g).getTitle(), "title");
        // The answers must differ, or awaitRows could pass without the click having changed
        // anything.
        assertNotEquals(byDefault, byPrice);
        assertNotEquals(byPrice, withCoupon);
        // Every row left by the coupon filter must carry a non-empty coupon price.
        for (Object g : data(taobao)) assertTrue(((GoodsDataBean) g).getCouponPrice().length() > 0);

        // 拼多多 and 京东 tabs: the same keyword on those platforms
        tabs.setCurrentTab(1);
        JsonArray pdd = Backend.post("ht/api/home_page/v1/pdd_so", "kw", KEYWORD, "sortType", "0", "isCoupon", "0", "page", "0")
                .getAsJsonArray("data");
        awaitRows(Shopper.pageList(pager, 1), pdd, g -> ((PddDataBean) g).getGoodsInfo().getGoodsName(), "goodsInfo.goodsName");
        tabs.setCurrentTab(2);
        // The JD search is expected with sort "3", unlike the zero sortType of the Pinduoduo
        // search.
        JsonArray jd = Backend.post("ht/api/home_page/v1/jd_so", "kw", KEYWORD, "sort", "3", "isCoupon", "0", "page", "0")
                .getAsJsonArray("data");
        awaitRows(Shopper.pageList(pager, 2), jd, g -> ((JDDataBean) g).getGoods_name(), "goods_name");

        // the history keeps the keyword when the search screen opens again, until it is cleared
        search.finish();
        SearchActivity again = openSearch(main);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history).getVisibility());
        // Exactly one entry, the keyword, even though three tabs searched it.
        assertEquals(List.of(KEYWORD), data(again.findViewById(R.id.recycler_history)));
        again.findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.history).getVisibility());
        again.finish();
        // A third screen shows that delete cleared the stored history, not only the visible list.
        SearchActivity cleared = openSearch(main);
        assertEquals(View.GONE, cleared.findViewById(R.id.history).getVisibility());
        assertTrue(data(cleared.findViewById(R.id.recycler_history)).isEmpty());
        System.out.println("Search " + KEYWORD + ": 淘宝 " + withCoupon.size() + " with coupons, 拼多多 " + pdd.size() + ", 京东 " + jd.size());
    }

    @Test
    public void anEmptyKeywordOnlyAsksForOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearch(main);
        ((EditText) search.findViewById(R.id.search_edit)).setText("  ");
        search.findViewById(R.id.click_search).performClick();
        // Idling the main looper runs any work the click posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入想要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(resultsOf(search));
    }

    /** The server's first page of Taobao matches for the keyword in that sort, coupons only for "1". */
    private static JsonArray taobao(String sort, String couponsOnly) throws Exception {
        // Taobao pages start at "1" here, while the other searches use "0". pageSize is fixed at
        // 10, and the discountoupon key is sent as it stands.
        return Backend.post("ht/api/commonList/v1/list_super_goods", "keyWords", KEYWORD, "sort", sort,
                "discountoupon", couponsOnly, "pageSize", "10", "page", "1").getAsJsonArray("data");
    }

    /** The home search bar opens the search screen. */
    private static SearchActivity openSearch(MainActivity main) {
        // getNextStartedActivity removes the intent, so each call opens the screen from the newest
        // click only.
        main.findViewById(R.id.layout_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the first visible SearchViewPageFragment, or null when none is added or every one is
     * hidden.
     */
    private static SearchViewPageFragment resultsOf(SearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchViewPageFragment && f.isVisible()) return (SearchViewPageFragment) f;
        }
        return null;
    }

    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Waits until the list shows the rows of the server's answer, in its order. */
    private static void awaitRows(RecyclerView list, JsonArray expected, Function<Object, String> name, String key) {
        List<String> want = new ArrayList<>();
        for (JsonElement e : expected) {
            JsonElement v = e;
            // Walks the key's parts one object at a time, so "goodsInfo.goodsName" reads goodsName
            // inside goodsInfo.
            for (String part : key.split("\\.")) v = v.getAsJsonObject().get(part);
            want.add(v.getAsString());
        }
        // An empty answer is refused, since an empty list would otherwise equal it at once.
        assertTrue("the server has no match", !want.isEmpty());
        // Each poll rebuilds the shown names, so rows replaced by a later load are compared
        // afresh.
        Backend.await(() -> {
            List<String> shown = new ArrayList<>();
            for (Object row : data(list)) shown.add(name.apply(row));
            return shown.equals(want);
        });
    }
}
