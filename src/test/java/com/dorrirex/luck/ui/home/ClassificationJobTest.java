/*
 * Drives MainActivity under Robolectric against a backend that is started once per class, and
 * compares what the classification page shows with what the same endpoints return when the test
 * posts to them directly. The first test drops and rebuilds the page's view, then recreates the
 * activity, and checks the tab count and the goods on the first restored tab. The second test
 * follows one path through the page: the category and subcategory lists, the first tab's goods
 * under each sort button, the overlay's second category, and the list activity that a subcategory
 * tap opens. Expected values always come from Backend.post at run time, so no server data is
 * written into the test.
 */
package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.Shopper;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.ClassificationListActivity;
import com.dorrirex.luck.ui.home.fragment.SuperClassificationFragment;
import com.dorrirex.luck.ui.home.model.SelectCategoryList;
import com.dorrirex.luck.ui.home.model.SelectSubcategoriesByCategory;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** 首页 › 超级分类: categories, subcategories, sorting, and a subcategory's list. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationJobTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class, so both tests share one backend.
        Backend.start();
    }

    /**
     * Collects the display names of a list that holds either category or subcategory beans; an
     * empty list gives an empty list.
     */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            // Category beans give getCname; every other item is cast to the subcategory bean, so
            // an item of any third type throws ClassCastException.
            names.add(o instanceof SelectCategoryList.DataBean ? ((SelectCategoryList.DataBean) o).getCname()
                    : ((SelectSubcategoriesByCategory.DataBean) o).getSubcname());
        }
        return names;
    }

    private static List<String> goods(String cid, String sort) throws Exception {
        // Posts for page "0" only, so the result can only be compared with a list that has not yet
        // loaded a second page.
        return Shopper.titles(Backend.post("ht/api/goods/v1/select_goods_list_by_cId", "cId", cid, "sort", sort, "page", "0")
                .getAsJsonArray("data"));
    }

    @Test
    public void rebuiltOrRecreatedCategoriesKeepTheirTabsAndGoods() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = Shopper.fragment(controller.get(), HomeFragment.class);
        SuperClassificationFragment classification = Shopper.fragment(home, SuperClassificationFragment.class);
        JsonArray expected = Backend.post("ht/api/category/v1/select_category_list").getAsJsonArray("data");
        // Waits for the pager's adapter before detaching, so the rebuild acts on a page that has
        // already been filled once. A second set of tabs would then show up in the count below.
        Backend.await(() -> ((ViewPager) classification.getView().findViewById(R.id.viewPager)).getAdapter() != null);
        // the screen's view is dropped and built again: each category's tab once
        home.getChildFragmentManager().beginTransaction().detach(classification).commitNow();
        home.getChildFragmentManager().beginTransaction().attach(classification).commitNow();
        ViewPager tabs = classification.getView().findViewById(R.id.viewPager);
        Backend.await(() -> tabs.getAdapter() != null);
        // The tab count must equal the number of categories the server returns; with 8 categories
        // it must be 8 after the rebuild, not 16.
        assertEquals(expected.size(), tabs.getAdapter().getCount());

        // the system recreates the screen: the first tab it restores lists that category's goods
        controller.recreate();
        SuperClassificationFragment restored = Shopper.fragment(Shopper.fragment(controller.get(), HomeFragment.class),
                SuperClassificationFragment.class);
        // After recreation the first page is looked up through the restored child fragment
        // manager, because the fragment on screen is the one the system restored.
        Fragment firstTab = Shopper.pagerPage(restored.getChildFragmentManager(), 0);
        BaseQuickAdapter<?, ?> goods = (BaseQuickAdapter<?, ?>) ((RecyclerView) firstTab.getView().findViewById(R.id.recyclerview)).getAdapter();
        // Uses the first category's cid with sort "1", the order the first tab shows before any
        // sort button is pressed.
        List<String> byDefault = goods(expected.get(0).getAsJsonObject().get("cid").getAsString(), "1");
        Backend.await(() -> Shopper.titles(goods.getData()).equals(byDefault));
    }

    @Test
    public void categoriesSubcategoriesSortingAndASubcategorysList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = Shopper.fragment(activity, HomeFragment.class);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(3);
        SuperClassificationFragment classification = Shopper.fragment(home, SuperClassificationFragment.class);
        View root = classification.getView();
        RecyclerView left = root.findViewById(R.id.recycler_type_1);
        RecyclerView right = root.findViewById(R.id.recycler_type_2);
        BaseQuickAdapter<?, ?> categories = (BaseQuickAdapter<?, ?>) left.getAdapter();
        BaseQuickAdapter<?, ?> subcategories = (BaseQuickAdapter<?, ?>) right.getAdapter();
        // Waits for both side lists. The right list is checked below against the first category's
        // subcategories.
        Backend.await(() -> !categories.getData().isEmpty() && !subcategories.getData().isEmpty());

        JsonArray expected = Backend.post("ht/api/category/v1/select_category_list").getAsJsonArray("data");
        List<String> cnames = Shopper.strings(expected, "cname");
        assertEquals(cnames, names(categories.getData()));
        ViewPager tabs = root.findViewById(R.id.viewPager);
        // The pager's titles come from the category names; index 1 is checked against the second
        // name.
        assertEquals(cnames.get(1), tabs.getAdapter().getPageTitle(1));
        // cid1 and cid2 come from the first two categories, so this test needs at least two; with
        // fewer, get(1) throws.
        String cid1 = expected.get(0).getAsJsonObject().get("cid").getAsString();
        String cid2 = expected.get(1).getAsJsonObject().get("cid").getAsString();
        assertEquals(Shopper.strings(Backend.post("ht/api/category/v1/select_subcategories_by_category", "cid", cid1)
                .getAsJsonArray("data"), "subcname"), names(subcategories.getData()));

        // the first tab: its subcategory strip and its goods, re-sorted by the sort buttons
        Shopper.layout(root);
        Fragment firstTab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        RecyclerView goodsList = firstTab.getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> goods = (BaseQuickAdapter<?, ?>) goodsList.getAdapter();
        // Default order: cId of the first category, sort "1".
        List<String> byDefault = goods(cid1, "1");
        Backend.await(() -> Shopper.titles(goods.getData()).equals(byDefault));
        // The goods list is laid out before the strip adapter in the same tab is read.
        Shopper.layout(goodsList);
        BaseQuickAdapter<?, ?> strip = (BaseQuickAdapter<?, ?>) ((RecyclerView) firstTab.getView()
                .findViewById(R.id.recycler_transverse)).getAdapter();
        Backend.await(() -> !strip.getData().isEmpty());
        // The first tab's strip must list the same subcategories as the right-hand list, which at
        // this point holds the first category's.
        assertEquals(names(subcategories.getData()), names(strip.getData()));
        View price = firstTab.getView().findViewById(R.id.tv_type_3);
        // The first tap on the price button must reload with sort "5".
        price.performClick();
        List<String> priceFirst = goods(cid1, "5");
        Backend.await(() -> Shopper.titles(goods.getData()).equals(priceFirst));
        // A second tap on the same button must reload with sort "4", so repeated taps switch
        // between two price orders.
        price.performClick();
        List<String> priceAgain = goods(cid1, "4");
        Backend.await(() -> Shopper.titles(goods.getData()).equals(priceAgain));
        // The sales button reloads with sort "2".
        firstTab.getView().findViewById(R.id.tv_type_2).performClick();
        List<String> bySales = goods(cid1, "2");
        Backend.await(() -> Shopper.titles(goods.getData()).equals(bySales));

        // the overlay: another category shows its subcategories; a subcategory opens its list
        root.findViewById(R.id.view_classification).performClick();
        // findViewByPosition returns null for rows that are not laid out, so the overlay's lists
        // are laid out before a row is tapped.
        Shopper.layout(root);
        // Taps the second category (position 1) in the left list.
        left.getLayoutManager().findViewByPosition(1).performClick();
        List<String> second = Shopper.strings(Backend.post("ht/api/category/v1/select_subcategories_by_category", "cid", cid2)
                .getAsJsonArray("data"), "subcname");
        // The right list must switch to cid2's subcategories.
        Backend.await(() -> names(subcategories.getData()).equals(second));
        Shopper.layout(root);
        // Tapping the first subcategory starts an activity, which Robolectric records but does not
        // launch.
        right.getLayoutManager().findViewByPosition(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassificationListActivity.class.getName(), intent.getComponent().getClassName());
        // The name extra must be the tapped subcategory's name, second.get(0).
        assertEquals(second.get(0), intent.getStringExtra("name"));

        // The list activity is built from the recorded Intent, so it reads the same extras the tap
        // put in.
        ClassificationListActivity list = Robolectric.buildActivity(ClassificationListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The expected first page uses the subcid extra taken from the Intent, with page "0".
        List<String> page0 = Shopper.titles(Backend.post("ht/api/goods/v1/select_goods_list",
                "subcid", intent.getStringExtra("subcid"), "page", "0").getAsJsonArray("data"));
        Backend.await(() -> Shopper.titles(adapter.getData()).equals(page0));
    }
}
