/*
 * Shows one ranking list, named by the intent's name and rankType extras, in a paged RecyclerView
 * with pull-to-refresh. initData makes the first request. onRefresh and matching RefreshData
 * events reset page to 0 and refetch, while onLoadMoreRequested fetches with the current page.
 * Each successful response goes to EmptyViewUtils.changeRefreshState together with the adapter,
 * refresh view and page, and its return value becomes the next page. Item taps open goods details,
 * and the share button either shares or sends the user to log in. The EventBus subscription lasts
 * from findViews to onDestroy.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.adapter.HotPushListAdapter;
import com.dorrirex.luck.ui.home.model.GetRankingList;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HotPushListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page index sent with each request; 0 is the first page, and after each success the value
     * changeRefreshState returns replaces it.
     */
    private int page = 0;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_view;
    private HotPushListAdapter adapter;
    private String name;
    private String rankType;

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // Subscribes this activity to RefreshData events; onDestroy unregisters it.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The base header is hidden in favour of the layout's own common_name title view, styled
        // with a transparent left area and white text.
        view_head.setVisibility(View.GONE);
        CommonTitleView common_name = findViewById(R.id.common_name);
        common_name.setleftContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        common_name.setTextColor(R.color.white);
        common_name.setOnLiftClick(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtil.setStatus(mContext, common_name);

        StatusBarUtil.changStatusIconCollor(this, false);

        name = getIntent().getStringExtra("name");
        rankType = getIntent().getStringExtra("rankType");
        common_name.setTitle(name);
        recyclerview = findViewById(R.id.recyclerview);
        swipe_view = findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HotPushListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Scrolling to the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both listeners look up the tapped row in the adapter's data by position, so
                // positions must match the list the adapter holds.
                GoodsDataBean menuBean = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext,menuBean.getType(),menuBean.getGoodsId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean menuBean = (GoodsDataBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_share) {
                    // Repeated taps on the share button id are ignored; an empty user id opens the
                    // login entry instead of sharing.
                    if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                        if (UserInfoUtils.getUserId().isEmpty()) {
                            RegistLoginEntryActivity.startThisActivity(mContext);
                        } else {
                            MainActivity.share(mContext, menuBean);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        get_ranking_list();
    }

    public static void startActivity(Context context, String name, String rankType) {
        Intent intent = new Intent(context, HotPushListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("rankType", rankType);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_hot_push_list;
    }

    @Override
    public void onRefresh() {
        page = 0;
        get_ranking_list();
    }

    private void get_ranking_list() {
        // The request body holds rankType, page as a string, and userId only when a user is logged
        // in. Example: page 2 with no login sends rankType and page "2" only.
        HashMap map = new HashMap<>();
        map.put("rankType", rankType);
        map.put("page", "" + page);
        if (!UserInfoUtils.getUserId().isEmpty())
            map.put("userId", UserInfoUtils.getUserId());
        NovateUtils.getInstance().Post(mContext, "ht/api/commonList/v1/get_ranking_list", map, false, new NovateUtils.setRequestReturn<GetRankingList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure the message is toasted, any refresh spinner is stopped, and the
                // load-more footer is marked failed so the adapter can offer a retry.
                ToastUtils.Toast(mContext, e.getMessage());
                if (swipe_view.isRefreshing()) swipe_view.setRefreshing(false);
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(GetRankingList getRankingList) {
                // The returned value replaces page, so the next load-more asks for it; 10 and 0
                // are passed through as they stand.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, getRankingList.getData(), 10, 0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData event) {
        // Only event types "1" and "2" trigger a reload from the first page; other types are
        // ignored.
        if (event.type.equals("1") || event.type.equals("2")) {
            page = 0;
            get_ranking_list();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current page without changing it; advancing it is left to the success callback.
        get_ranking_list();
    }
}
