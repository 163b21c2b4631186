/*
 * Hosts two ranking pages in a non-animating `ViewPager` linked to a `TabLayout`. Each page is a
 * `HotListFragment` created with rank type "1" or "2". `initViews` inflates the layout and builds
 * the tabs once per view. Titles and fragments are paired by index in two parallel lists handed to
 * the pager adapter. This fragment loads no data itself; each page fetches its own list.
 */
package com.dorrirex.luck.ui.hot;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.hot.fragment.HotListFragment;
import com.dorrirex.luck.widget.IndicatorTabAdapter;
import com.dorrirex.luck.widget.NoAnimationViewPager;
import com.google.android.material.tabs.TabLayout;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.DensityUtil;
import com.evletor.library.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends LazyBaseFragment {
    private TabLayout tabLayout;
    private NoAnimationViewPager viewPager;

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Applies the status bar adjustment to the `layout_hot` container.
        StatusBarUtil.setStatus(mContext, view.findViewById(R.id.layout_hot));

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The title list and fragment list must stay in the same order, because index 0 pairs the
        // first title with rank type "1" and index 1 pairs the second with "2".
        titleList.add("近两小时");
        titleList.add("全天疯抢");
        fragmentList.add(HotListFragment.getInstance("1"));
        fragmentList.add(HotListFragment.getInstance("2"));
        GradientDrawable drawable = new GradientDrawable();
        // The selected-tab indicator is replaced with a plain drawable with a 1 dp corner radius,
        // converted to pixels for this device.
        drawable.setCornerRadius(DensityUtil.dip2px(getActivity(), 1));
        tabLayout.setSelectedTabIndicator(drawable);
        // The child fragment manager keeps the pages nested inside this fragment.
        viewPager.setAdapter(new IndicatorTabAdapter(getChildFragmentManager(), titleList, fragmentList));
        // This runs after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Left empty because each `HotListFragment` requests its own data.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }
}
