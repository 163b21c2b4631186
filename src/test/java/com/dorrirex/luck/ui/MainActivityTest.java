/*
 * Starts the launcher activity under Robolectric and reads the label of every radio button in the
 * tab group, checking that they join to the four expected titles and that the home tab is checked.
 * It then compares the home feed's adapter rows with the data array from the same backend call:
 * the sizes must be equal, and the first three rows must have the same titles.
 */
package com.dorrirex.luck.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: the launcher shows its four tabs and the home feed from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backend() {
        // Runs once for the whole class, before its first test, so every request below has the
        // backend to answer.
        Backend.start();
    }

    @Test
    public void startsOnTheHomeFeedFromTheBackend() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RadioGroup tabs = activity.findViewById(R.id.main_tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((RadioButton) tabs.getChildAt(i)).getText()).append(' ');
        }
        // Each label is followed by one space, so the joined text ends in a space that trim drops
        // before the comparison.
        assertEquals("首页 热榜 发现 我的", titles.toString().trim());
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_home)).isChecked());

        JsonArray expected = Backend.post("ht/api/home_page/v1/get_today_new_style", "page", "0")
                .getAsJsonArray("data");
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) feed.getAdapter();
        // The feed fills from a request after setup, so reading the adapter at once could see an
        // empty list.
        Backend.await(() -> !adapter.getData().isEmpty());
        List<?> items = adapter.getData();
        assertEquals(expected.size(), items.size());
        System.out.println("Tabs: " + titles);
        // Only the first three rows are compared by title, so this needs at least three items in
        // the data array; with fewer, get throws.
        for (int i = 0; i < 3; i++) {
            String title = ((GoodsDataBean) items.get(i)).getTitle();
            assertEquals(expected.get(i).getAsJsonObject().get("title").getAsString(), title);
            System.out.println("Home feed " + (i + 1) + ": " + title);
        }
    }
}
