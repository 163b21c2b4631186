package com.dorrirex.luck.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evletor.library.ui.adapter.Find_Adapter;

import java.util.List;

/**
 * Pager adapter for the tab screens: titles and fragments are paired by position, and the titles
 * feed the tab strip bound to the pager.
 */
public class IndicatorTabAdapter extends Find_Adapter {

    /**
     * Both lists are passed on as given. They need one entry per page, in the same order.
     */
    public IndicatorTabAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
        super(fm, titleList, fragmentList);
    }
}
