package com.dorrirex.luck.ui.home;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/** The row views of a list as a very tall screen would lay them out, to tap them as a user would. */
final class Rows {

    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;

    private Rows() {
    }

    /** The list (R.id.recyclerview) of a pager's page, or null while that page has no view. */
    static RecyclerView pageList(ViewPager pager, int page) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return view == null ? null : view.findViewById(com.dorrirex.luck.R.id.recyclerview);
    }

    /** The page a pager-like list (one row fills it) shows now. */
    static View shown(RecyclerView list) {
        layout(list);
        return list.getChildAt(0);
    }

    private static void layout(RecyclerView list) {
        int size = View.MeasureSpec.makeMeasureSpec(40_000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 40_000, 40_000);
    }

    /** The view of the data row index (headers, empty view and load-more footer not counted). */
    static View row(RecyclerView list, int index) {
        layout(list);
        int seen = 0;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            int type = list.getAdapter().getItemViewType(position);
            if (type == HEADER_VIEW || type == LOADING_VIEW || type == EMPTY_VIEW) {
                continue;
            }
            if (seen++ == index) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                assertNotNull("row " + index + " is not laid out", holder);
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + index);
    }
}
