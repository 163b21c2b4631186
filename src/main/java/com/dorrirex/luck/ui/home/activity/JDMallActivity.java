/*
 * Builds a tabbed goods screen from a fixed list of twelve categories. The categories become
 * parallel titles and fragments lists, which Find_Adapter feeds to the ViewPager and
 * SlidingTabLayout shows as tabs. Each tab is a JDMallListFragment given its category id and the
 * themeMenuId passed to startActivity. initTitleView styles the header in the main color and adds
 * a search action on the right.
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
import com.dorrirex.luck.ui.home.fragment.JDMallListFragment;
import com.dorrirex.luck.ui.home.model.FreeShippingBean;
import com.flyco.tablayout.SlidingTabLayout;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.ui.adapter.Find_Adapter;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class JDMallActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initTitleView() {
        super.initTitleView();

        commonTitleView.setTitle("京东");
        commonTitleView.setleftContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        commonTitleView.setrightContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        commonTitleView.setTextColor(R.color.white);
        commonDidiver.setVisibility(View.GONE);
        StatusBarUtil.changStatusIconCollor(this, false);
        // The left icon closes the screen; header and status area share mainColor so they read as
        // one bar.
        commonTitleView.setLeftIcon(R.drawable.ic_arrow_left, v -> finish());
        commonTitleView.setBackgroundColor(mContext.getResources().getColor(R.color.mainColor));
        view_head.setBackgroundColor(mContext.getResources().getColor(R.color.mainColor));
        commonTitleView.setRightString("搜索", new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen opens with an empty string and the value 2, passed as they
                // stand.
                SearchActivity.startActivity(mContext, "",2);
            }
        });
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // getStringExtra returns null when no themeMenuId was passed, and that null is forwarded
        // to every fragment.
        String themeMenuId = getIntent().getStringExtra("themeMenuId");

        List<FreeShippingBean> list = initList();
        // titles and fragments are filled in the same order, so index i of each belongs to the
        // same tab; both lists must stay aligned.
        for (FreeShippingBean bean : list) {
            titles.add(bean.getName());
            fragments.add(JDMallListFragment.getInstance(bean.getId(), themeMenuId));
        }
        Find_Adapter adapter = new Find_Adapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // The tab strip takes its titles and page count from the adapter set just before, so the
        // adapter must be set first.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Tab order follows this list. The first entry uses id "sift" and the rest use the numeric ids
     * "1" to "11"; adding an entry here adds a tab.
     */
    private ArrayList<FreeShippingBean> initList() {
        ArrayList<FreeShippingBean> list = new ArrayList<>();
        list.add(new FreeShippingBean("sift", "精选"));
        list.add(new FreeShippingBean("1", "女装"));
        list.add(new FreeShippingBean("2", "男装"));
        list.add(new FreeShippingBean("3", "内衣配饰"));
        list.add(new FreeShippingBean("4", "母婴玩具"));
        list.add(new FreeShippingBean("5", "美妆个护"));
        list.add(new FreeShippingBean("6", "食品保健"));
        list.add(new FreeShippingBean("7", "居家生活"));
        list.add(new FreeShippingBean("8", "箱包"));
        list.add(new FreeShippingBean("9", "运动户外"));
        list.add(new FreeShippingBean("10", "文体车品"));
        list.add(new FreeShippingBean("11", "数码家电"));
        return list;
    }

    /**
     * themeMenuId is the only extra findViews reads; every tab's fragment receives it.
     */
    public static void startActivity(Context context, String themeMenuId) {
        Intent intent = new Intent(context, JDMallActivity.class);
        intent.putExtra("themeMenuId", themeMenuId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_j_d_mall;
    }
}
