// Stand-in for com.library.flowlayout.FlowLayoutManager: a RecyclerView layout manager that flows items left to right into rows, scrolling vertically.
package com.library.flowlayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /** Each item's place in the whole flow, before scrolling. */
    private final List<Rect> frames = new ArrayList<>();
    private int verticalOffset;
    private int totalHeight;

    public FlowLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        int itemCount = getItemCount();
        if (itemCount == 0) {
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int left = start;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (left + width > end && left > start) {
                left = start;
                top += rowHeight;
                rowHeight = 0;
            }
            frames.add(new Rect(left, top, left + width, top + height));
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        totalHeight = top + rowHeight + getPaddingBottom();
        verticalOffset = Math.max(0, Math.min(verticalOffset, maxOffset()));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect f = frames.get(getPosition(child));
            layoutDecoratedWithMargins(child, f.left, f.top - verticalOffset, f.right, f.bottom - verticalOffset);
        }
        recycleHidden(recycler);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || frames.isEmpty()) {
            return 0;
        }
        int target = Math.max(0, Math.min(verticalOffset + dy, maxOffset()));
        int travel = target - verticalOffset;
        verticalOffset = target;
        offsetChildrenVertical(-travel);
        recycleHidden(recycler);
        addShown(recycler);
        return travel;
    }

    private int maxOffset() {
        return Math.max(0, totalHeight - getHeight());
    }

    /** While the list's height is not fixed (wrap_content), every item stays laid out. */
    private boolean isShown(Rect f) {
        if (getHeightMode() != View.MeasureSpec.EXACTLY) {
            return true;
        }
        return f.bottom - verticalOffset > 0 && f.top - verticalOffset < getHeight();
    }

    private void recycleHidden(RecyclerView.Recycler recycler) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position >= frames.size() || !isShown(frames.get(position))) {
                removeAndRecycleView(child, recycler);
            }
        }
    }

    private void addShown(RecyclerView.Recycler recycler) {
        boolean[] present = new boolean[frames.size()];
        for (int i = 0; i < getChildCount(); i++) {
            int position = getPosition(getChildAt(i));
            if (position < present.length) {
                present[position] = true;
            }
        }
        for (int i = 0; i < frames.size(); i++) {
            Rect f = frames.get(i);
            if (present[i] || !isShown(f)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, f.left, f.top - verticalOffset, f.right, f.bottom - verticalOffset);
        }
    }
}
