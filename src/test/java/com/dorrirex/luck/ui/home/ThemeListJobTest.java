/*
 * Checks the theme list screens against the test backend. Each list must first show exactly the
 * titles that get_details returns for page 0, then page 0 followed by page 1 once it is scrolled
 * to its end. The explosive-sale screen is driven by themeMenuId and name extras. The supermarket
 * screen has two fixed tabs whose fragments each list one supermarketType. An unknown theme id
 * must bring the server's error message up as a toast.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.home.activity.ExplosiveSaleActivity;
import com.dorrirex.luck.ui.home.activity.TmallSupermarketActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home theme lists: 爆款特卖/品牌尖货 (ExplosiveSaleActivity) and 天猫超市's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class ThemeListJobTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * themeMenuId selects the server's theme; name is the second extra the activity receives.
     */
    private static Intent explosiveSale(String themeMenuId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplosiveSaleActivity.class);
        intent.putExtra("themeMenuId", themeMenuId);
        intent.putExtra("name", name);
        return intent;
    }

    /**
     * pairs alternate key and value and are passed straight to the post; the result is the titles
     * of the data array, in server order.
     */
    private static List<String> details(String... pairs) throws Exception {
        return Shopper.titles(Backend.post("ht/api/home_page/v1/get_details", pairs).getAsJsonArray("data"));
    }

    /**
     * Lays the list out, jumps to the last row and lays out again, because scrollToPosition only
     * takes effect on the next layout pass; reaching the end should load the next page. It then
     * waits until the adapter's titles equal expected exactly.
     */
    private static void loadNextPage(RecyclerView list, BaseQuickAdapter<?, ?> adapter, List<String> expected) {
        Shopper.layout(list);
        list.scrollToPosition(adapter.getItemCount() - 1);
        Shopper.layout(list);
        Backend.await(() -> Shopper.titles(adapter.getData()).equals(expected));
    }

    @Test
    public void explosiveSaleListsItsThemeAndPages() throws Exception {
        ExplosiveSaleActivity activity = Robolectric.buildActivity(ExplosiveSaleActivity.class, explosiveSale("3", "爆款特卖"))
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A mutable copy, so the next page's titles can be appended to it.
        List<String> expected = new ArrayList<>(details("themeMenuId", "3", "page", "0"));
        // Comparing the whole list checks content and order at once, so a page loaded twice or out
        // of order fails.
        Backend.await(() -> Shopper.titles(adapter.getData()).equals(expected));
        expected.addAll(details("themeMenuId", "3", "page", "1"));
        loadNextPage(list, adapter, expected);
    }

    @Test
    public void tmallSupermarketShowsBothTabsAndPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TmallSupermarketActivity.class);
        intent.putExtra("themeMenuId", "2");
        TmallSupermarketActivity activity = Robolectric.buildActivity(TmallSupermarketActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("第二件0元", tabs.getTabAt(0).getText().toString());
        assertEquals("单件满减包邮", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager needs a layout pass before its fragments have views.
        Shopper.layout(pager);

        // The fragment returned must be the one the pager attached, since its view is read right
        // away.
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = first.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // supermarketType "1" feeds the first tab; both of its pages are checked.
        List<String> expected = new ArrayList<>(details("themeMenuId", "2", "supermarketType", "1", "page", "0"));
        Backend.await(() -> Shopper.titles(adapter.getData()).equals(expected));
        expected.addAll(details("themeMenuId", "2", "supermarketType", "1", "page", "1"));
        loadNextPage(list, adapter, expected);

        // Selecting the second tab and laying out again lets the pager attach its fragment, which
        // lists supermarketType "2"; only its page 0 is checked.
        tabs.getTabAt(1).select();
        Shopper.layout(pager);
        Fragment second = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        BaseQuickAdapter<?, ?> secondAdapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) second.getView()
                .findViewById(R.id.recyclerview)).getAdapter();
        List<String> secondPage = details("themeMenuId", "2", "supermarketType", "2", "page", "0");
        Backend.await(() -> Shopper.titles(secondAdapter.getData()).equals(secondPage));
    }

    @Test
    public void aServerErrorReachesTheToast() throws Exception {
        // Theme 999 is expected to make the server answer with an error; the activity is only set
        // up and not kept.
        Robolectric.buildActivity(ExplosiveSaleActivity.class, explosiveSale("999", "爆款特卖")).setup();
        // The same request made directly yields the message the toast must show.
        String message = Backend.post("ht/api/home_page/v1/get_details", "themeMenuId", "999", "page", "0")
                .get("message").getAsString();
        Backend.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
