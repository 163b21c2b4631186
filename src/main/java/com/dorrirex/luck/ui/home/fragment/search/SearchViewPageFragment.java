/*
 * Holds search results as three tabbed child pages in a ViewPager and passes the current keyword
 * to them. The constructor's type picks the tab shown first, name holds the keyword, and position
 * records the selected tab from onPageSelected. setData updates name and forwards it only to the
 * selected page; another page gets the keyword through onPageSelected when it is shown, and the
 * PDD page reloads only if that keyword differs from the one it holds.
 */
package com.dorrirex.luck.ui.home.fragment.search;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.R;
import com.dorrirex.luck.widget.IndicatorTabAdapter;
import com.dorrirex.luck.widget.NoAnimationViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.evletor.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchViewPageFragment extends BaseFragment {
    private String name = "";
    private TBSearchListFragment taoban;
    private PDDSearchListFragment pdd;
    private JDSearchListFragment jd;
    /**
     * Selected tab index, 0 until onPageSelected reports another; setData uses it to pick which
     * child gets the keyword.
     */
    private int position;
    /**
     * Index of the tab to show first: 0, 1 or 2, in the order of fragmentList.
     */
    private int type = 0;

    public SearchViewPageFragment(int type) {
        this.type = type;
    }

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private NoAnimationViewPager viewPager;

    /**
     * Stores the keyword only; findViews copies it into the children, and nothing is loaded here.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void findViews(View view, Bundle savedInstanceState) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        titleList.add("淘宝");
        titleList.add("拼多多");
        titleList.add("京东");
        taoban = new TBSearchListFragment();
        fragmentList.add(taoban);
        pdd = new PDDSearchListFragment();
        fragmentList.add(pdd);
        jd = new JDSearchListFragment();
        fragmentList.add(jd);
        // A limit of 3 covers all three pages, so none is destroyed while swiping and each keeps
        // its loaded list.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new IndicatorTabAdapter(getChildFragmentManager(), titleList, fragmentList));
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the tab, then gives the shown page the current keyword; switching back
                // with an unchanged keyword does not reload the PDD page, whose setData ignores an
                // equal value.
                SearchViewPageFragment.this.position = position;
                switch (SearchViewPageFragment.this.position) {
                    case 0:
                        taoban.setData(name);
                        break;
                    case 1:
                        pdd.setData(name);
                        break;
                    case 2:
                        jd.setData(name);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Seeds each child's keyword without loading, before selecting a tab fires onPageSelected,
        // so its setData finds the same keyword and the tab loads once, with its view.
        taoban.setName(name);
        pdd.setName(name);
        jd.setName(name);
        try {
            viewPager.setCurrentItem(type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Before findViews the children are null, so only name is stored, and findViews passes it on
     * later.
     */
    public void setData(String name) {
        this.name = name;
        switch (position) {
            case 0:
                if (taoban != null) {
                    taoban.setData(name);
                }
                break;
            case 1:
                if (pdd != null) {
                    pdd.setData(name);
                }
                break;
            case 2:
                if (jd != null) {
                    jd.setData(name);
                }
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_search_view_page;
    }

}
