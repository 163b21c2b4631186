/*
 * Lists product categories as swipeable tabs under a styled title bar whose right-side text action
 * opens SearchActivity with an empty query and type 1. initData posts a request with no parameters
 * to the category endpoint. On success, each returned category adds one tab title and one
 * PinduoduoFragment, built from its category id and the launch intent's themeMenuId, at the same
 * index in both lists. Only after both lists are filled are the pager adapter and then the tab
 * layout bound. On error the message is shown as a toast and no tabs are created.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.fragment.PinduoduoFragment;
import com.dorrirex.luck.ui.home.model.GetPddCategory;
import com.flyco.tablayout.SlidingTabLayout;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.ui.adapter.Find_Adapter;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinduoduoMallActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    /**
     * Index-aligned with fragments: title i labels page i in Find_Adapter. Both lists grow only
     * inside onSuccee.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private String themeMenuId;


    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("拼多多");
        commonTitleView.setleftContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        commonTitleView.setrightContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        commonTitleView.setTextColor(R.color.white);
        commonDidiver.setVisibility(View.GONE);
        StatusBarUtil.changStatusIconCollor(this, false);
        commonTitleView.setLeftIcon(R.drawable.ic_arrow_left, view -> finish());
        commonTitleView.setBackgroundColor(mContext.getResources().getColor(R.color.mainColor));
        view_head.setBackgroundColor(mContext.getResources().getColor(R.color.mainColor));
        commonTitleView.setRightString("搜索", new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name makes SearchActivity open on its blank view instead of searching;
                // type 1 is handed to its results fragment.
                SearchActivity.startActivity(mContext, "",1);
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_pinduoduo_mall;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        themeMenuId = getIntent().getStringExtra("themeMenuId");
    }

    @Override
    protected void initData() {
        get_pdd_category();
    }

    private void get_pdd_category(){
        HashMap<String, Object> map = new HashMap<>();
        // The map stays empty, so the request carries no parameters.
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_pdd_category", map, false, new NovateUtils.setRequestReturn<GetPddCategory>() {
            @Override
            public void onError(com.tamic.novate.Throwable throwable) {
                ToastUtils.Toast(mContext, throwable.getMessage());
            }

            @Override
            public void onSuccee(GetPddCategory getPddCategory) {
                List<GetPddCategory.DataBean> data = getPddCategory.getData();
                for (GetPddCategory.DataBean bean:data){
                    titles.add(bean.getName());
                    fragments.add(PinduoduoFragment.getInstance(bean.getPddCatId(),themeMenuId));

                }
                // The adapter receives the filled lists, so the pager holds all pages before the
                // tab strip reads them.
                Find_Adapter adapter = new Find_Adapter(getSupportFragmentManager(), titles, fragments);
                viewPager.setAdapter(adapter);

                // Must follow setAdapter, because the tab layout builds its tabs from the pager's
                // adapter and its titles.
                tabLayout.setViewPager(viewPager);
            }
        });
    }

    /**
     * The only shown way to pass themeMenuId; findViews reads the same key.
     */
    public static void startActivity(Context context, String themeMenuId){
        Intent intent = new Intent(context, PinduoduoMallActivity.class);
        intent.putExtra("themeMenuId", themeMenuId);
        context.startActivity(intent);
    }
}
