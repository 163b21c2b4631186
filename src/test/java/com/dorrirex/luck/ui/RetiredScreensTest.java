/*
 * Opens screens marked deprecated through their own starters and checks each list against what the
 * backend answers for the same request. Each fragment is hosted in a bare FragmentActivity, or a
 * starter is called with a bare activity as its caller. opened then takes the intent that the
 * caller recorded, checks its target class and builds that screen from it. Both names helpers turn
 * rows into ordered string lists, so every assertion compares whole lists in order, not just their
 * sizes.
 */
package com.dorrirex.luck.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.activity.ActivityFragment;
import com.dorrirex.luck.ui.activity.activity.ActivityListActivity;
import com.dorrirex.luck.ui.activity.model.SelectTopicCatalogue;
import com.dorrirex.luck.ui.home.activity.ClassificationActivity;
import com.dorrirex.luck.ui.home.activity.HotPushListActivity;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.SelectCategoryList;
import com.dorrirex.luck.ui.home.model.SelectSubcategoriesByCategory;
import com.evletor.library.utils.CommonTitleView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The retired (@Deprecated) screens, opened from their own starters, show what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class RetiredScreensTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Waits until the adapter holds rows, then maps each row through the getter; the cast to T is
     * unchecked, so a getter for the wrong bean type fails with ClassCastException only when it is
     * applied.
     */
    private static <T> List<String> names(BaseQuickAdapter<?, ?> adapter, Function<T, String> name) {
        Backend.await(() -> !adapter.getData().isEmpty());
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getData()) {
            names.add(name.apply((T) item));
        }
        return names;
    }

    /**
     * Takes one string per JSON row from the named member; a row without that member makes get
     * return null, and getAsString then throws.
     */
    private static List<String> names(JsonArray rows, String field) {
        List<String> names = new ArrayList<>();
        for (JsonElement row : rows) {
            names.add(row.getAsJsonObject().get(field).getAsString());
        }
        return names;
    }

    /**
     * The id must name a RecyclerView whose adapter is a BaseQuickAdapter, or one of the casts
     * fails.
     */
    private static BaseQuickAdapter<?, ?> list(android.app.Activity screen, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    /** The screen the caller's starter opened. */
    private static <A extends android.app.Activity> A opened(android.app.Activity caller, Class<A> screen) {
        // getNextStartedActivity consumes the recorded intent, so a second call for the same start
        // gets null and fails on getComponent.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands the screen the extras its starter put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void topicsAndATopicsGoods() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view and list already exist for
        // the lookup just after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ActivityFragment()).commitNow();

        JsonArray topics = Backend.post("ht/api/activity/v1/select_topic_catalogue").getAsJsonArray("data");
        BaseQuickAdapter<?, ?> rows = list(host, R.id.recyclerview);
        assertEquals(names(topics, "topicName"), names(rows, SelectTopicCatalogue.DataBean::getTopicName));

        RecyclerView list = host.findViewById(R.id.recyclerview);
        // An exact measure of 1080 by 40000 lays out enough rows that position 1 has a holder;
        // without layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40_000);
        // The tapped row is position 1, and the expected goods below are fetched with the topicId
        // of topics.get(1), so the two indexes must stay equal.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_bg).performClick();

        ActivityListActivity goods = opened(host, ActivityListActivity.class);
        String topicId = topics.get(1).getAsJsonObject().get("topicId").getAsString();
        JsonArray expected = Backend.post("ht/api/activity/v1/get_topic_goods", "topicId", topicId, "page", "0")
                .getAsJsonArray("data");
        assertEquals(names(expected, "title"), names(list(goods, R.id.recyclerview), GoodsDataBean::getTitle));
        // The opened screen's title bar must carry the name of the same tapped topic, at index 1.
        assertEquals(names(topics, "topicName").get(1), ((CommonTitleView) goods.findViewById(R.id.commonTitleView)).title.getText().toString());
    }

    @Test
    public void theCategoryPickerShowsCategoriesAndTheChosenOnesSubcategories() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The expected subcategories below are requested with cid "2", the same value passed here
        // as the second argument.
        ClassificationActivity.startActivity(caller, 1, "2");
        ClassificationActivity screen = opened(caller, ClassificationActivity.class);

        assertEquals(names(Backend.post("ht/api/category/v1/select_category_list").getAsJsonArray("data"), "cname"),
                names(list(screen, R.id.recycler_type_1), SelectCategoryList.DataBean::getCname));
        assertEquals(names(Backend.post("ht/api/category/v1/select_subcategories_by_category", "cid", "2").getAsJsonArray("data"), "subcname"),
                names(list(screen, R.id.recycler_type_2), SelectSubcategoriesByCategory.DataBean::getSubcname));
    }

    @Test
    public void aRankingShowsItsGoods() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The title passed here is the one asserted on the title bar, and "1" is the rankType of
        // the expected request.
        HotPushListActivity.startActivity(caller, "两小时销量榜", "1");
        HotPushListActivity screen = opened(caller, HotPushListActivity.class);

        assertEquals("两小时销量榜", ((CommonTitleView) screen.findViewById(R.id.common_name)).title.getText().toString());
        JsonArray expected = Backend.post("ht/api/commonList/v1/get_ranking_list", "rankType", "1", "page", "0")
                .getAsJsonArray("data");
        assertEquals(names(expected, "title"), names(list(screen, R.id.recyclerview), GoodsDataBean::getTitle));
    }
}
