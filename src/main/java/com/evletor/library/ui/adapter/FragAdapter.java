/*
 * Feeds a ViewPager with a fixed list of fragments, page i being fragments.get(i). The list is
 * held by reference.
 */
package com.evletor.library.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter of fragments without titles.
 */
public class FragAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public FragAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when its manager holds no fragment for that
        // position yet, so each list entry should be its own instance.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
