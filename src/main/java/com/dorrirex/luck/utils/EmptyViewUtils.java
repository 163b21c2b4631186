package com.dorrirex.luck.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;

import java.util.List;

public class EmptyViewUtils {

    /**
     * Applies one page of a paged list: stops the refresh spinner, replaces the adapter data for
     * the first page (or a pull-to-refresh) and appends it otherwise, then ends load-more when
     * fewer than pageSize items came, else completes it.
     *
     * @param page      the page that was requested
     * @param firstPage the number the caller's first page has (0 or 1)
     * @return the page to request next
     */
    public static int changeRefreshState(BaseQuickAdapter adapter, SwipeRefreshLayout refresh, int page,
                                         List data, int pageSize, int firstPage) {
        // Read before setRefreshing(false) clears it: a pull-to-refresh must replace the data even
        // when page isn't firstPage.
        boolean refreshing = refresh != null && refresh.isRefreshing();
        if (refresh != null) {
            refresh.setRefreshing(false);
        }
        if (refreshing || page == firstPage) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        // Null counts as a short page. A page of exactly pageSize allows one more load, which may
        // come back empty and end it then.
        if (data == null || data.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // Example: firstPage 1 and page 1 give 2. The caller must store this value for the next
        // request.
        return page + 1;
    }

    public static View getEmptyView(Context context, String text) {
        // With no parent given, the layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.util_empty_view, null);
        ((TextView) view.findViewById(R.id.util_empty_text)).setText(text);
        // The text-only variant hides the image, whatever the layout's default is.
        view.findViewById(R.id.util_empty_image).setVisibility(View.GONE);
        return view;
    }

    public static View getEmptyView(Context context, String text, int drawableRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.util_empty_view, null);
        ((TextView) view.findViewById(R.id.util_empty_text)).setText(text);
        ImageView image = view.findViewById(R.id.util_empty_image);
        image.setImageResource(drawableRes);
        image.setVisibility(View.VISIBLE);
        return view;
    }
}
