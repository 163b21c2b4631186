package com.dorrirex.luck.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose page changes made in code (and through the bound tab strip) jump straight to the
 * page instead of sliding there.
 */
public class NoAnimationViewPager extends ViewPager {

    public NoAnimationViewPager(Context context) {
        super(context);
    }

    public NoAnimationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Touch swipes still slide. Call setCurrentItem(item, true) when a slide is wanted from
        // code.
        super.setCurrentItem(item, false);
    }
}
