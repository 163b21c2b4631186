/*
 * Shows a tabbed screen of video goods categories fetched from the server. startActivity puts
 * themeMenuId and position into the intent, and findViews copies them into fields. initData then
 * posts the category request. On success, each returned category adds one title and one
 * DYGoodsListFragment, in server order. The two lists go together into the pager adapter before
 * the tab strip is bound to the pager. If position equals a category's catId, that tab is
 * selected.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.fragment.DYGoodsListFragment;
import com.dorrirex.luck.ui.home.model.GetTaobaoGoodsVideoType;
import com.dorrirex.luck.widget.IndicatorTabAdapter;
import com.dorrirex.luck.widget.NoAnimationViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 抖音好货列表: loads the video goods categories from the server and builds one tab and one list
 * fragment per category.
 */
public class DYGoodsListActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private NoAnimationViewPager viewPager;
    /**
     * fragmentList and titleList are filled in step inside onSuccee, so index i of one belongs to
     * index i of the other; IndicatorTabAdapter receives both as a pair.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private String themeMenuId;
    /**
     * Holds a category id to preselect, taken from the intent extra "position"; a blank value
     * skips preselection.
     */
    private String position;

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("抖音好货");
        commonTitleView.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        commonDidiver.setVisibility(View.GONE);
        commonTitleView.setBackgroundColor(getResources().getColor(R.color.mainColor));
        commonTitleView.setTextColor(R.color.white);
        commonTitleView.setleftContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        view_head.setBackgroundColor(getResources().getColor(R.color.mainColor));
        // The left arrow closes this screen with finish().
        commonTitleView.setLeftIcon(R.drawable.ic_arrow_left, v -> finish());
        StatusBarUtil.changStatusIconCollor(this, false);
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The request callback reads themeMenuId and position, so both must be set before
        // get_taobao_goods_video_type returns.
        themeMenuId = getIntent().getStringExtra("themeMenuId");
        position = getIntent().getStringExtra("position");
    }

    @Override
    protected void initData() {
        get_taobao_goods_video_type();
    }

    private void get_taobao_goods_video_type() {

        HashMap<String, Object> mHashMap = new HashMap<>();
        // The parameter map is empty, so the category request carries no filters; themeMenuId only
        // reaches the fragments.
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_taobao_goods_video_type", mHashMap, false, new NovateUtils.setRequestReturn<GetTaobaoGoodsVideoType>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure only a toast is shown; no titles or fragments are added and no
                // adapter is set on the pager.
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(GetTaobaoGoodsVideoType result) {
                for (GetTaobaoGoodsVideoType.DataBean type : result.getData()) {
                    titleList.add(type.getCatName());
                    fragmentList.add(DYGoodsListFragment.getInstance(type.getCatName(), type.getCatId(), themeMenuId));
                }
                // Keeps up to four pages on each side of the current one alive, so switching
                // between nearby tabs does not recreate their fragments.
                viewPager.setOffscreenPageLimit(4);
                viewPager.setAdapter(new IndicatorTabAdapter(getSupportFragmentManager(), titleList, fragmentList));
                // The tab strip is bound after setAdapter because its tabs are built from the
                // adapter's page titles.
                tabLayout.setViewPager(viewPager);


                // Linear search for the first category whose catId equals position. For example,
                // position "12" with catIds "5", "12", "30" selects page 1. With no match, the
                // pager stays on page 0.
                if (!StringUtil.isBlank(position)) {
                    for (int i = 0; i < result.getData().size(); i++) {
                        if (result.getData().get(i).getCatId().equals(position)) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Launch helper; position is a category id to preselect and may be blank to open on the first
     * tab.
     */
    public static void startActivity(Context context, String themeMenuId, String position) {
        Intent intent = new Intent(context, DYGoodsListActivity.class);
        intent.putExtra("themeMenuId", themeMenuId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_d_y_goods_list;
    }
}
