/*
 * Shows a time-slot picker that links a horizontal tab strip (a RecyclerView) with a ViewPager
 * holding one LimitedTimeListFragment per slot. initList builds fifteen slots, five start hours
 * for each of three date offsets. It is called once for the fragments and once for the tab
 * adapter, so page index and tab index name the same slot. Swiping the pager or tapping a tab
 * redraws the old tab with UPDATE_STATE and the new one with UPDATE_NAME, scrolls the strip to it
 * and stores it as the adapter's position. On start, the slot for the current hour in the middle
 * date group is selected.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.adapter.LimitedTimeAdapter;
import com.dorrirex.luck.ui.home.fragment.LimitedTimeListFragment;
import com.dorrirex.luck.ui.home.model.LimitedTimeBean;
import com.dorrirex.luck.utils.CenterLayoutManager;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.ui.adapter.FragAdapter;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.TimeUtil;

import java.util.ArrayList;

public class LimitedTimeActivity extends BaseActivity {

    private ViewPager viewPager;
    private RecyclerView recyclerview;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LimitedTimeAdapter timeAdapter;
    private CenterLayoutManager centerLayoutManager;
    /**
     * Read from the "themeMenuId" extra that startActivity sets, then passed to every list
     * fragment.
     */
    private String themeMenuId = "";

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_limited_time;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        view_head.setVisibility(View.GONE);
        View layoutLeft = findViewById(R.id.layout_left);
        StatusBarUtil.changStatusIconCollor(this, false);
        layoutLeft.setOnClickListener(view -> finish());
        recyclerview = findViewById(R.id.recyclerview);
        viewPager = findViewById(R.id.viewPager);
        themeMenuId = getIntent().getStringExtra("themeMenuId");

        ArrayList<LimitedTimeBean> list = initList();
        for (LimitedTimeBean bean:list) {
            fragments.add(LimitedTimeListFragment.getInstance(bean, bean.getSeckillDate(), themeMenuId));
        }

        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Kept in a field because every selection path calls its smoothScrollToPosition with a
        // fresh RecyclerView.State.
        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerview.setLayoutManager(centerLayoutManager);
        // A second initList call rather than the list above; the same loop builds it, so tab i and
        // page i describe the same slot.
        timeAdapter = new LimitedTimeAdapter(initList());
        recyclerview.setAdapter(timeAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The scroll runs twice in this handler; the selection handling is the
                // UPDATE_STATE/UPDATE_NAME payload pair and the setPosition that follows.
                centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
                timeAdapter.notifyItemChanged(timeAdapter.getPosition(), LimitedTimeAdapter.UPDATE_STATE);
                centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
                timeAdapter.notifyItemChanged(position, LimitedTimeAdapter.UPDATE_NAME);
                timeAdapter.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A tap on a different tab clears the old one, scrolls to the tapped one and highlights
        // it; a tap on the current tab skips that redraw. The stored position and the pager are
        // set in both cases, and setCurrentItem also fires onPageSelected when the page actually
        // changes.
        timeAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if (position != timeAdapter.getPosition()){
                timeAdapter.notifyItemChanged(timeAdapter.getPosition(), LimitedTimeAdapter.UPDATE_STATE);
                centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
                timeAdapter.notifyItemChanged(position, LimitedTimeAdapter.UPDATE_NAME);
            }
            timeAdapter.setPosition(position);

            viewPager.setCurrentItem(position);
        });

        // Worked example: at 13:xx getDataType returns 2, so initDataType(7) selects index 7. That
        // is the 12:00 slot of the second group (entries 5 to 9, built with i = 0); the +5 skips
        // the five slots of the first group.
        int dataType = getDataType();
        initDataType(dataType+5);
        timeAdapter.setDataType(dataType);

    }

    /**
     * Moves the pager and the tab strip to the given index. The old selection is redrawn with
     * payload UPDATE_STATE before the new one gets UPDATE_NAME, and the stored position changes
     * last, so getPosition() still names the old item when it is cleared.
     */
    private void initDataType(int position){
        viewPager.setCurrentItem(position);
        timeAdapter.notifyItemChanged(timeAdapter.getPosition(), LimitedTimeAdapter.UPDATE_STATE);
        centerLayoutManager.smoothScrollToPosition(recyclerview, new RecyclerView.State(), position);
        timeAdapter.notifyItemChanged(position, LimitedTimeAdapter.UPDATE_NAME);
        timeAdapter.setPosition(position);
    }

    //0点开始,10点结束status=0
    //10开始，12点结束status=1
    //12开始，15点结束status=2
    //15开始，20点结束status=3
    //20开始，24点结束status=4
    private int getDataType() {
        int type = 0;
        // The hour is the current timestamp formatted with pattern "HH" and parsed. For example,
        // "17" fails the first three tests and yields 3, the index of the 15:00 slot within each
        // group of initList.
        String timeStringType = TimeUtil.getTimeStringType(TimeUtil.getTimeStame(), "HH");
        int time = Integer.parseInt(timeStringType);
        if (time == 0 || time < 10) {
            type = 0;
        } else if (time == 10 || time < 12) {
            type = 1;
        } else if (time == 12 || time < 15) {
            type = 2;
        } else if (time == 15 || time < 20) {
            type = 3;
        } else if (time == 20 || time < 24) {
            type = 4;
        }
        return type;
    }

    private ArrayList<LimitedTimeBean> initList() {
        ArrayList<LimitedTimeBean> list = new ArrayList<>();
        // i runs -1, 0, 1, giving three groups of five. Each group's i is the bean's first field
        // and the argument to TimeUtil.getDATE, and each bean's last argument is its slot index 0
        // to 4, the numbering getDataType returns.
        for (int i = -1; i<2; i++){
            list.add(new LimitedTimeBean(""+i, TimeUtil.getDATE(i)+" 00:00:00","00:00", 0));
            list.add(new LimitedTimeBean(""+i, TimeUtil.getDATE(i)+" 10:00:00","10:00", 1));
            list.add(new LimitedTimeBean(""+i, TimeUtil.getDATE(i)+" 12:00:00","12:00", 2));
            list.add(new LimitedTimeBean(""+i, TimeUtil.getDATE(i)+" 15:00:00","15:00", 3));
            list.add(new LimitedTimeBean(""+i, TimeUtil.getDATE(i)+" 20:00:00","20:00", 4));
        }
        return list;
    }

    @Override
    protected void initData() {
    }

    /**
     * Launch entry point; the "themeMenuId" key must match the one findViews reads.
     */
    public static void startActivity(Context context, String themeMenuId){
        Intent intent = new Intent(context, LimitedTimeActivity.class);
        intent.putExtra("themeMenuId", themeMenuId);
        context.startActivity(intent);
    }
}
