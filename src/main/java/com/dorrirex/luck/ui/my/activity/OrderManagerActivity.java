/*
 * Order list screen with four tabs, each an OrderListFragment built with its own status argument
 * and paged by a NoAnimationViewPager. A toggleable filter panel collects an order source
 * (fromType) and a begin and end date, which default to the last three months. Confirming posts an
 * OrderReloadEvent with those values to the default EventBus and hides the panel. Reset only
 * restores the defaults; nothing is posted until ok is pressed.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.event.OrderReloadEvent;
import com.dorrirex.luck.ui.my.fragment.OrderListFragment;
import com.dorrirex.luck.widget.IndicatorTabAdapter;
import com.dorrirex.luck.widget.NoAnimationViewPager;
import com.google.android.material.tabs.TabLayout;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.DensityUtil;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.widget.timeselector.TimeSelector;
import com.ruffian.library.widget.RRadioButton;
import com.ruffian.library.widget.RTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private NoAnimationViewPager viewPager;
    /**
     * Parallel lists: title i labels fragment i, so entries must be added in the same order and in
     * equal number for the adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private RRadioButton all, ziGou, fance;
    private LinearLayout screenLayout;
    /**
     * 0 matches the "all" button, which is checked at startup; 1 and 2 are set by ziGou and fance.
     */
    private int fromType;
    private RTextView beginDateView, endDateView;
    /**
     * Computed once in initView. Reset restores these, so the defaults stay tied to the day the
     * screen was created.
     */
    private String curDataStr, threeMonthDataStr;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_order_manager;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        findViewById(R.id.screen).setOnClickListener(this);
        screenLayout = findViewById(R.id.screenLayout);
        all = findViewById(R.id.all);
        ziGou = findViewById(R.id.ziGou);
        fance = findViewById(R.id.fance);
        beginDateView = findViewById(R.id.beginDate);
        beginDateView.setOnClickListener(this);
        endDateView = findViewById(R.id.endDate);
        endDateView.setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        titleList.add("全部");
        titleList.add("待结算");
        titleList.add("已结算");
        titleList.add("失效");
        // Fragment arguments 0, 12, 3 and 13 line up with the titles added above, position by
        // position.
        fragmentList.add(OrderListFragment.getInstance(0));
        fragmentList.add(OrderListFragment.getInstance(12));
        fragmentList.add(OrderListFragment.getInstance(3));
        fragmentList.add(OrderListFragment.getInstance(13));
        // Replaces the default tab indicator with a drawable that has 1dp rounded corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dip2px(OrderManagerActivity.this, 1));
        tabLayout.setSelectedTabIndicator(drawable);
        IndicatorTabAdapter adapter = new IndicatorTabAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        all.setChecked(true);
        all.setOnClickListener(this);
        ziGou.setOnClickListener(this);
        fance.setOnClickListener(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        curDataStr = sdf.format(calendar.getTime());
        // Calendar clamps the day when going back three months, so starting on the 31st and
        // landing in a 30-day month gives the 30th.
        calendar.add(Calendar.MONTH, -3);
        threeMonthDataStr = sdf.format(calendar.getTime());
        beginDateView.setText(threeMonthDataStr);
        endDateView.setText(curDataStr);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg://返回
                finish();
                break;
            case R.id.screen://筛选

                onScreenClick();
                break;
            case R.id.screenLayout://隐藏筛选

                screenLayout.setVisibility(View.GONE);
                break;
            case R.id.all://全部

                // Only the field changes here; the radio button updates its own checked state.
                fromType = 0;
                break;
            case R.id.ziGou://自购

                fromType = 1;
                break;
            case R.id.fance://粉丝

                fromType = 2;
                break;
            case R.id.beginDate://开始日期

                showTimeSelectorDialog(true, "2000-01-01 00:00");
                break;
            case R.id.endDate://结束日期

                // The end picker is seeded with the current begin date at midnight as its
                // defaultTime.
                showTimeSelectorDialog(false, beginDateView.getText().toString() + " 00:00");
                break;
            case R.id.reset://重置

                // Restores the checked button, fromType and both dates together so the panel and
                // the fields agree.
                all.setChecked(true);
                fromType = 0;
                beginDateView.setText(threeMonthDataStr);
                endDateView.setText(curDataStr);
                break;
            case R.id.ok://确认

                // The dates are sent as the text the views show: yyyy-MM-dd from initView, or
                // whatever the picker wrote back in YMD mode.
                EventBus.getDefault().post(new OrderReloadEvent(fromType, beginDateView.getText().toString(), endDateView.getText().toString()));
                screenLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Toggles the panel; ok also hides it after posting.
     */
    private void onScreenClick() {
        if (screenLayout.getVisibility() == View.VISIBLE) {
            screenLayout.setVisibility(View.GONE);
        } else {
            screenLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, OrderManagerActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * isBegin decides which date view receives the picked text. The same method serves both
     * pickers, and only the seed time differs.
     */
    private void showTimeSelectorDialog(boolean isBegin, String defaultTime) {
        TimeSelector timeSelector = new TimeSelector(mContext, selectedTime -> {
            if (isBegin) {
                beginDateView.setText(selectedTime);
            } else {
                endDateView.setText(selectedTime);
            }
        }, defaultTime, StringUtil.getTimeItem("yyyy-MM-dd HH:mm"));
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
        timeSelector.setDefaultCurrentTime();
    }
}
