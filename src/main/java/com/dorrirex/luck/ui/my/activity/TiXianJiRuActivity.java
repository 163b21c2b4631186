/*
 * Shows the user's withdrawal records in a list with pull-to-refresh. initView sets up the list
 * and adapter and makes the first request; each pull calls the same getDate, which sends the
 * stored user id when there is one and, on reply, stops the spinner and replaces the whole list.
 * changeRefreshState holds page logic that chooses between replacing and appending rows and
 * decides whether more pages exist, advancing curPageNum.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.my.adapter.TXJRAdapter;
import com.dorrirex.luck.ui.my.bean.GetUserWithdrawRecordList;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class TiXianJiRuActivity extends BaseActivity implements View.OnClickListener , SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    /**
     * 设置浏览数据的适配器
     */
    private TXJRAdapter adapter;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_ti_xian_ji_ru;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before getDate runs, so any reply has a list to fill.
        adapter = new TXJRAdapter();
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        getDate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
        }
    }
    @Override
    public void onRefresh() {
        getDate();
    }
    /**
     * Page counter starting at 1; changeRefreshState increments it after every page it handles.
     */
    private int curPageNum = 1;
    /**
     * Replaces the rows when a refresh is running or on page 1, otherwise appends. A page shorter
     * than pageSize ends loading, e.g. 7 rows with pageSize 10 calls loadMoreEnd, while 10 rows
     * keeps load-more available.
     */
    private void changeRefreshState(final List data, int pageSize) {
        // Fewer items than the page size means this was the last page.
        boolean noMore = data.size()<pageSize?true:false; //判断是否已无更多数据
        //判断是否是第一页，如果是第一页就刷新，改状态
        if (refreshLayout.isRefreshing()||curPageNum == 1){
            //刷新
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(data);
            //设置是否能展示加载更多的条目
            adapter.disableLoadMoreIfNotFullPage();
        }else {
            adapter.addData(data);
        }
        //判断是否还需要加载
        if (noMore){
            // Incremented in both branches, so a short last page still advances the counter.
            curPageNum++;
            //加载完毕，不要动画
            adapter.loadMoreEnd();
        }else {
            curPageNum++;
            //加载结束，显示加载更多动画
            adapter.loadMoreComplete();
        }
    }
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TiXianJiRuActivity.class);
        context.startActivity(intent);
    }

    //提现记录
    private void getDate() {
        HashMap<String, Object> params = new HashMap<>();
        // The user id is left out when none is stored rather than sent as an empty value.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            params.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, BaseUrl.get_user_withdraw_record_list, params,
                false, new NovateUtils.setRequestReturn<GetUserWithdrawRecordList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccee(GetUserWithdrawRecordList data) {
                // The spinner stops on success as on error; no page number is sent, so each reply
                // replaces the full list.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                adapter.setNewData(data.getData());
                // Set after the data, so it appears only while the list has no rows.
                adapter.setEmptyView(EmptyViewUtils.getEmptyView(mContext, getString(R.string.no_data)));
            }
        });
    }
}
