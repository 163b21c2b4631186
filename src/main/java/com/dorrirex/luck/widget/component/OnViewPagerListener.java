package com.dorrirex.luck.widget.component;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {
    /** The first layout is done and shows a page. */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list moved on towards later pages. */
    void onPageRelease(boolean isNext, int position);

    /** The list came to rest on a page; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);
}
