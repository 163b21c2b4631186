/*
 * Builds the home screen by inflating its layout, sending taps on the search bar to the search
 * screen, and filling a tab strip and a pager with four fixed child pages. Titles and fragments
 * are paired by index. All setup happens in initViews, which the lazy base class calls; initData
 * and setDefaultFragmentTitle do nothing.
 */
package com.dorrirex.luck.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.activity.SearchActivity;
import com.dorrirex.luck.ui.home.fragment.DailySurpriseFragment;
import com.dorrirex.luck.ui.home.fragment.FreeShippingFragment;
import com.dorrirex.luck.ui.home.fragment.GuessYouLikeFragment;
import com.dorrirex.luck.ui.home.fragment.SuperClassificationFragment;
import com.dorrirex.luck.widget.IndicatorTabAdapter;
import com.dorrirex.luck.widget.NoAnimationViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends LazyBaseFragment implements View.OnClickListener {

    /**
     * Kept in step with titleList: entry i of each list is shown together, so both must be added
     * to in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        StatusBarUtil.setStatus(mContext, view.findViewById(R.id.layout_search));
        SlidingTabLayout tabLayout = view.findViewById(R.id.tabLayout);
        NoAnimationViewPager viewPager = view.findViewById(R.id.viewPager);

        titleList.add("每日惊喜");
        titleList.add("9.9包邮");
        titleList.add("猜你喜欢");
        titleList.add("超级分类");

        fragmentList.add(new DailySurpriseFragment());
        fragmentList.add(new FreeShippingFragment());
        fragmentList.add(new GuessYouLikeFragment());
        fragmentList.add(new SuperClassificationFragment());

        // A limit of 4 is at least the number of pages, so the pager keeps every child fragment
        // alive when the user swipes away from it.
        viewPager.setOffscreenPageLimit(4);
        // The child fragment manager is used because the pages are nested inside this fragment and
        // not hosted by the activity.
        viewPager.setAdapter(new IndicatorTabAdapter(getChildFragmentManager(), titleList, fragmentList));
        // Binds the tabs to the pager, so tapping a tab and swiping the pager stay in step.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the search bar is given this listener here, so the default branch is not
            // reached by these views.
            case R.id.layout_search:
                SearchActivity.startActivity(mContext, "");
                break;
            default:
                break;
        }
    }
}
