/*
 * Checks that `EmptyViewUtils.changeRefreshState` turns one page of results into adapter updates
 * and returns the next page number. The first page replaces the rows and stops the refresh
 * spinner, and later pages are appended. A page shorter than the page size ends load-more. A
 * recording adapter subclass captures which load-more call the utility made last.
 */
package com.dorrirex.luck.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyViewUtilsTest {

    /** Remembers how load-more was left. */
    static class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Holds "complete" or "end" after the utility calls the matching override; starts empty.
         */
        String loadMore = "";

        Adapter() {
            // The layout id is 0; no rows are ever bound in this test, and `convert` does nothing.
            super(0);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
        }

        @Override
        public void loadMoreComplete() {
            loadMore = "complete";
        }

        @Override
        public void loadMoreEnd() {
            loadMore = "end";
        }
    }

    /**
     * Makes n strings named prefix + index, such as "a0".."a9" for ("a", 10).
     */
    private static List<String> items(String prefix, int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(prefix + i);
        return list;
    }

    @Test
    public void pagesReplaceAppendAndEnd() {
        Application app = RuntimeEnvironment.getApplication();
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(app);
        Adapter adapter = new Adapter();
        // Wrapped in an `ArrayList`, so the adapter holds a growable list that later pages can be
        // appended to.
        adapter.setNewData(new ArrayList<>(Arrays.asList("stale")));

        // first page (pull to refresh): replaces the old rows, more may follow
        swipe.setRefreshing(true);
        // The arguments are page 0, ten rows, page size 10 and first page 0. Because page 0 is the
        // first page, the rows replace "stale"; a full page means more may follow; and 1 comes
        // back as the next page.
        int next = EmptyViewUtils.changeRefreshState(adapter, swipe, 0, items("a", 10), 10, 0);
        assertEquals(1, next);
        assertFalse(swipe.isRefreshing());
        assertEquals(items("a", 10), adapter.getData());
        assertEquals("complete", adapter.loadMore);

        // next full page: appended
        next = EmptyViewUtils.changeRefreshState(adapter, swipe, next, items("b", 10), 10, 0);
        assertEquals(2, next);
        assertEquals(20, adapter.getData().size());
        // Appending keeps the first ten rows, so the first row of page "b" sits at index 10.
        assertEquals("b0", adapter.getData().get(10));
        assertEquals("complete", adapter.loadMore);

        // last page, shorter than pageSize: appended, load-more ends
        next = EmptyViewUtils.changeRefreshState(adapter, swipe, next, items("c", 3), 10, 0);
        assertEquals(3, next);
        assertEquals(23, adapter.getData().size());
        assertEquals("end", adapter.loadMore);

        // empty first page of a list whose pages start at 1: the list empties, load-more ends
        next = EmptyViewUtils.changeRefreshState(adapter, swipe, 1, new ArrayList<String>(), 20, 1);
        assertEquals(2, next);
        assertEquals(0, adapter.getData().size());
        assertEquals("end", adapter.loadMore);
    }
}
