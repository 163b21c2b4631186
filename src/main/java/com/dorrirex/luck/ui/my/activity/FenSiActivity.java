/*
 * Lists the current user's fans page by page, with pull-to-refresh and load-more. page is the
 * shared cursor: initData and onRefresh reset it to 0 before calling get_fans_list, and
 * onLoadMoreRequested calls it as is. Each successful response replaces page with the value
 * returned by EmptyViewUtils.changeRefreshState. Tapping a row opens FansDetailsActivity with that
 * row's entry.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.my.adapter.FanceAdapter;
import com.dorrirex.luck.ui.my.bean.GetFansList;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

/**
 * Description 我的粉丝
 */
public class FenSiActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerview;
    private FanceAdapter adapter;
    private SwipeRefreshLayout swipe_view;
    /**
     * Next page to request, starting at 0; reset only by initData and onRefresh and advanced only
     * through changeRefreshState.
     */
    private int page = 0;
    private TextView tv_fensi;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_fen_si;
    }


    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void initData() {
        page = 0;
        get_fans_list();
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        recyclerview = findViewById(R.id.recyclerview);
        swipe_view = findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        tv_fensi = findViewById(R.id.tv_fensi);
        adapter = new FanceAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more requests arrive through onLoadMoreRequested when the list is scrolled to its
        // end.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter item is cast to the same list entry type that FansDetailsActivity
                // reads from its Intent.
                FansDetailsActivity.startThisActivity(mContext, (GetFansList.DataBean.ListBean) adapter.getItem(position));
            }
        });
    }

    /**
     * 粉丝列表
     */
    private void get_fans_list() {
        HashMap<String, Object> map = new HashMap<>();
        // userId is sent only when the stored id is non-empty.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        // The page number is sent as a string.
        map.put("page", page + "");
        NovateUtils.getInstance().Post(mContext, BaseUrl.get_fans_list, map, false, new NovateUtils.setRequestReturn<GetFansList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // Stops the refresh spinner and marks load-more as failed, so either gesture can
                // be tried again.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(GetFansList bean) {
                // The total count comes from the response, independent of how many rows have been
                // loaded.
                tv_fensi.setText("粉丝数：" + bean.getData().getCount() + "位");
                // Hands the adapter, refresh view, current page, new rows, page size 10 and first
                // page 0 to the helper; its return value becomes the page for the next load-more.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, bean.getData().getList(), 10, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Back to the first page so the list reloads from the start.
        page = 0;
        get_fans_list();
    }

    @Override
    public void onLoadMoreRequested() {
        // No reset here: requests the page left in page by the last successful load.
        get_fans_list();
    }

    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, FenSiActivity.class);
        mContext.startActivity(intent);
    }
}
