/*
 * Shows a screen with its own title bar and two tabs, each backed by a list fragment. Each
 * fragment is built from a fixed type code, "1" or "2", plus the column id read from the launching
 * intent. Tab titles and fragments are kept in two parallel lists that the pager adapter pairs by
 * index, and the tab layout takes its labels from that adapter. startActivity launches the screen
 * and stores the id under the same extra key that findViews reads.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.fragment.TmallSupermarketListFragment;
import com.dorrirex.luck.widget.IndicatorTabAdapter;
import com.dorrirex.luck.widget.NoAnimationViewPager;
import com.google.android.material.tabs.TabLayout;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.DensityUtil;
import com.evletor.library.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/*** 天猫超市
 */
public class TmallSupermarketActivity extends BaseActivity {

    private TabLayout tabLayout;
    private NoAnimationViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private String themeMenuId; //栏目id

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_tmall_supermarket;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews(@Nullable Bundle bundle) {

        // The base activity's header view is hidden, so only the layout's CommonTitleView appears
        // as the title bar.
        view_head.setVisibility(View.GONE);
        CommonTitleView common_name = findViewById(R.id.common_name);
        common_name.setleftContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        common_name.setTextColor(R.color.white);
        StatusBarUtil.setStatus(mContext, common_name);
        StatusBarUtil.changStatusIconCollor(TmallSupermarketActivity.this, false);
        common_name.setOnLiftClick(v -> finish());
        common_name.setTitle("天猫超市");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Titles are added in the same order as the fragments below: index 0 pairs with type "1"
        // and index 1 with type "2". Reordering one list without the other mislabels the tabs.
        titleList.add("第二件0元");
        titleList.add("单件满减包邮");

        // If the extra is absent this is null, and that null is passed unchanged to both
        // fragments.
        themeMenuId = getIntent().getStringExtra("themeMenuId");
        fragmentList.add(TmallSupermarketListFragment.getInstance("1", themeMenuId));
        fragmentList.add(TmallSupermarketListFragment.getInstance("2", themeMenuId));
        // The indicator is a drawable with 1dp corners, converted to pixels for the device's
        // density. No colour is set on it here.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(mContext, 1));
        tabLayout.setSelectedTabIndicator(gradientDrawable);
        viewPager.setAdapter(new IndicatorTabAdapter(getSupportFragmentManager(), titleList, fragmentList));
        // This must run after setAdapter, because the tabs are created from the adapter's page
        // titles at this point.
        tabLayout.setupWithViewPager(viewPager);

    }


    public static void startActivity(Context context, String themeMenuId) {
        Intent intent = new Intent(context, TmallSupermarketActivity.class);
        intent.putExtra("themeMenuId", themeMenuId);
        context.startActivity(intent);
    }

}
