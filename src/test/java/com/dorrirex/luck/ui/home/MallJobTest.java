/*
 * Exercises the JD and Pinduoduo mall screens against answers posted directly to the backend. Each
 * test opens a mall with a themeMenuId, waits for a page's list to fill, and compares its rows in
 * order with the matching get_details, link or search answer. The JD test opens an item first with
 * no JD app, expecting a browser ACTION_VIEW, then with the JD package installed, and ends by
 * driving the share dialog. The Pinduoduo test takes its tab count from get_pdd_category. Two more
 * tests check that a tab's list survives a recreate and that a repeated search load does not
 * double the rows.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.JDMallActivity;
import com.dorrirex.luck.ui.home.activity.PinduoduoMallActivity;
import com.dorrirex.luck.ui.home.activity.SearchActivity;
import com.dorrirex.luck.ui.home.fragment.search.SearchViewPageFragment;
import com.dorrirex.luck.ui.home.model.JDDataBean;
import com.dorrirex.luck.ui.home.model.PddDataBean;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 京东 and 拼多多 malls: category tabs, the server's goods, opening an item with and without the app, sharing a card, searching. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

    /**
     * Starts the backend once for the class, before any test builds a screen or posts.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void jdMallListsByCategoryOpensAnItemInTheBrowserAndSharesACard() throws Exception {
        JDMallActivity activity = open(JDMallActivity.class, "9");
        SlidingTabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The JD tab set is fixed at twelve. Tab 0's list matches the jdRank sift query and tab
        // 1's matches the jdType 1 query.
        assertEquals(12, tabs.getTabCount());
        assertEquals("精选", tabs.getTitleView(0).getText().toString());

        RecyclerView sift = Shopper.pageList(pager, 0);
        Backend.await(() -> !rows(sift).isEmpty());
        // The first page of the sift ranking must match the list exactly, in count and in
        // goods_name order.
        assertNames(Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", "9", "jdRank", "sift", "page", "0"), rows(sift));

        // Tab 1 is selected before its page is read, so its list holds that category's goods.
        tabs.setCurrentTab(1);
        RecyclerView list = Shopper.pageList(pager, 1);
        Backend.await(() -> !rows(list).isEmpty());
        List<JDDataBean> women = rows(list);
        assertNames(Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", "9", "jdType", "1", "page", "0"), women);

        // no JD app: the item's link from the server opens in the browser
        JDDataBean item = women.get(0);
        // No JD package is installed yet, so the click must end in a browser view of the server's
        // link.
        Shopper.row(list, 0).performClick();
        // The expected link is asked for with an empty userId, the row's goods id and the row's
        // discount link.
        String link = Backend.post("ht/api/home_page/v1/get_jd_goods_link", "userId", "", "goodsId", item.getGoods_id(),
                "couponUrl", item.getDiscount_link()).getAsJsonObject("data").get("link").getAsString();
        assertBrowserOpens(activity, link);

        // with the JD app: the same link opens in it, and the loading dialog closes again
        Shopper.install("com.jingdong.app.mall");
        Shopper.row(list, 0).performClick();
        // Awaited because nothing starts before the link arrives. getNextStartedActivity then
        // removes the intent, so later checks see only newer ones.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent jd = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jingdong.app.mall", jd.getPackage());
        assertEquals(link, jd.getDataString());
        // The loading dialog shown during the link request must close once the JD intent has
        // started.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // 分享: the share dialog hands the card to the share SDK, which has no WeChat here
        Shopper.row(list, 0).findViewById(R.id.tv_share).performClick();
        shareToWeChat();
        System.out.println("JD mall: " + women.size() + " items in " + tabs.getTitleView(1).getText() + ", opened " + link);
    }

    @Test
    public void aRecreatedJdMallsTabKeepsItsCategory() throws Exception {
        // Kept as a controller so the same activity can be recreated after its pager moves to tab
        // 1.
        ActivityController<JDMallActivity> controller = Robolectric.buildActivity(JDMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDMallActivity.class).putExtra("themeMenuId", "9")).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // recreate rebuilds the activity, so controller.get() below returns the new instance with
        // its restored fragments.
        controller.recreate();
        // The page is found through the new fragment manager. Its list must again hold the jdType
        // 1 goods, which shows the tab kept its category.
        RecyclerView list = Shopper.pagerPage(controller.get().getSupportFragmentManager(), 1).getView().findViewById(R.id.recyclerview);
        Backend.await(() -> !rows(list).isEmpty());
        assertNames(Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", "9", "jdType", "1", "page", "0"), rows(list));
    }

    @Test
    public void pinduoduoMallListsTheServersCategoriesOpensAnItemInTheBrowserAndSharesACard() throws Exception {
        PinduoduoMallActivity activity = open(PinduoduoMallActivity.class, "10");
        SlidingTabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The tab count comes from the server's categories, so it is awaited until it equals their
        // number.
        JsonArray categories = Backend.post("ht/api/home_page/v1/get_pdd_category").getAsJsonArray("data");
        Backend.await(() -> tabs.getTabCount() == categories.size());
        // Tab titles follow the category order; the name at index 1 is checked.
        assertEquals(categories.get(1).getAsJsonObject().get("name").getAsString(), tabs.getTitleView(1).getText().toString());

        tabs.setCurrentTab(1);
        RecyclerView list = Shopper.pageList(pager, 1);
        Backend.await(() -> !rows(list).isEmpty());
        List<PddDataBean> rows = rows(list);
        // Page 1's expected goods are asked for with category 1's pddCatId and an empty userId.
        JsonArray expected = Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", "10", "userId", "",
                "catId", categories.get(1).getAsJsonObject().get("pddCatId").getAsString(), "page", "0").getAsJsonArray("data");
        assertPddNames(expected, rows);

        // no Pinduoduo app: the server's mobile link opens in the browser
        Shopper.row(list, 1).performClick();
        // The expected URL is the mobileUrl of the first entry in the answer's data array.
        String url = Backend.post("ht/api/home_page/v1/get_pdd_goods_link", "userId", "",
                "goodsId", rows.get(1).getGoodsInfo().getGoodsId()).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("mobileUrl").getAsString();
        assertBrowserOpens(activity, url);

        Shopper.row(list, 1).findViewById(R.id.tv_share).performClick();
        shareToWeChat();
        System.out.println("PDD mall: " + tabs.getTabCount() + " categories, opened " + url);
    }

    @Test
    public void aSearchFromTheMallShowsEachOfThatPlatformsMatchesOnce() throws Exception {
        PinduoduoMallActivity mall = open(PinduoduoMallActivity.class, "10");
        // title_right makes the mall start the search screen, which is then built from the intent
        // the mall started.
        mall.findViewById(R.id.title_right).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("凤梨");
        search.findViewById(R.id.click_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = Shopper.fragment(search, SearchViewPageFragment.class).getView().findViewById(R.id.viewPager);
        // The results open on index 1, the tab that SearchJobTest shows is titled 拼多多.
        assertEquals(1, pager.getCurrentItem());
        JsonArray expected = Backend.post("ht/api/home_page/v1/pdd_so", "kw", "凤梨", "sortType", "0", "isCoupon", "0", "page", "0")
                .getAsJsonArray("data");
        RecyclerView list = Shopper.pageList(pager, 1);
        // Waits only for at least the expected count. Then it sleeps half a second and drains the
        // main looper, giving a second load of the same search time to land.
        Backend.await(() -> rows(list).size() >= expected.size());
        // a second load of the same search would arrive right behind the first
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<PddDataBean> rows = rows(list);
        // assertPddNames compares sizes first, so a doubled list, such as 20 rows against 10
        // expected, fails.
        assertPddNames(expected, rows);
    }

    /**
     * Starts the given mall screen with its themeMenuId extra and returns it after setup() has
     * resumed it.
     */
    private static <T extends Activity> T open(Class<T> screen, String themeMenuId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("themeMenuId", themeMenuId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The element type is taken from the call site. Because the cast is unchecked, a wrong type
     * shows up only when an element is read as that type.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * Checks the count first, then compares each row's goods_name with the data array in order.
     */
    private static void assertNames(JsonObject answer, List<JDDataBean> rows) {
        JsonArray expected = answer.getAsJsonArray("data");
        assertEquals(expected.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(expected.get(i).getAsJsonObject().get("goods_name").getAsString(), rows.get(i).getGoods_name());
        }
    }

    /**
     * The same check for Pinduoduo rows, whose names sit under goodsInfo.goodsName in both the
     * JSON and the bean.
     */
    private static void assertPddNames(JsonArray expected, List<PddDataBean> rows) {
        assertEquals(expected.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(expected.get(i).getAsJsonObject().getAsJsonObject("goodsInfo").get("goodsName").getAsString(),
                    rows.get(i).getGoodsInfo().getGoodsName());
        }
    }

    /**
     * Waits for any started activity and removes it, then requires an ACTION_VIEW intent whose
     * data string equals the expected URL.
     */
    private static void assertBrowserOpens(Activity activity, String url) {
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    /** 微信好友 in the share dialog: the share SDK stand-in reports no WeChat, and the list says so. */
    private static void shareToWeChat() {
        // The share dialog can appear after the tap returns, so the latest dialog is awaited until
        // it exists and is showing.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View friend = dialog.findViewById(R.id.tv_friend);
        friend.performClick();
        // The friend click must end in this toast, the result when no WeChat is available.
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }
}
