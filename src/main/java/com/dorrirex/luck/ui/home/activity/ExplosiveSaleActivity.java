/*
 * Shows a paged two-column grid of goods for one theme menu, titled by the name extra. findViews
 * sets up swipe-to-refresh and the grid adapter with load-more, item and share handlers, and
 * registers for bus events. initData, onRefresh and matching RefreshData events all reset page to
 * 0 and call select_goods_list. Load-more calls select_goods_list with the current page. After
 * each successful response, page is reassigned from EmptyViewUtils.changeRefreshState, which also
 * receives the adapter and refresh view. onDestroy unregisters from the bus.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.adapter.GoodsGridListAdapter;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.SelectGoodsList;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.GridItemDecoration;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 爆款专区
 */
public class ExplosiveSaleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerview;
    /**
     * Holds the page index sent to the server, with 0 as the first page; only the success callback
     * of select_goods_list changes it to anything other than 0.
     */
    private int page = 0;
    private GoodsGridListAdapter adapter;
    private SwipeRefreshLayout swipe_view;
    private String themeMenuId;
    private String name;

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The title comes from the "name" extra set by startActivity, read here because
        // initTitleView is where the title is applied.
        name = getIntent().getStringExtra("name");
        commonTitleView.setTitle(name);
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // Registers this screen for RefreshData events, which is paired with the unregister in
        // onDestroy.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        themeMenuId = getIntent().getStringExtra("themeMenuId");
        recyclerview = findViewById(R.id.recyclerview);
        swipe_view = findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);


        // Two spans per row, so item positions alternate between columns;
        // getItemSidesIsHaveOffsets below relies on that alternation.
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new GoodsGridListAdapter();
        recyclerview.setAdapter(adapter);
        // Reaching the end of the list calls onLoadMoreRequested, which requests with the current
        // page value.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item from the callback's adapter; its type and goodsId are
                // passed on to GoodsDetailsActivity.
                GoodsDataBean item = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext, item.getType(), item.getGoodsId());
            }
        });
        final int color = this.getResources().getColor(R.color.view_F6F6F6);
        recyclerview.addItemDecoration(new GridItemDecoration(mContext, 10, color) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                // Slots 0 to 3 are sides as GridItemDecoration defines them. Even positions such
                // as 0, 2 and 4 (first column) set slots 0 and 1. Odd positions such as 1 and 3
                // (second column) set slot 2 as well.
                boolean[] booleans = {false, false, false, false};
                if (itemPosition % 2 == 0) { //第一列
                    booleans[0] = true;
                    booleans[1] = true;
                } else if (itemPosition % 2 == 1) { //第二列
                    booleans[2] = true;
                    booleans[0] = true;
                    booleans[1] = true;
                }
                return booleans;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean item = (GoodsDataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    //分享
                    case R.id.tv_share:
                        // ButtonUtils, keyed by the view id, decides whether a second share tap
                        // came too quickly; such a tap is ignored.
                        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                            // An empty user id means no one is logged in, so the login entry
                            // screen opens instead of sharing.
                            if (UserInfoUtils.getUserId().isEmpty()) {
                                RegistLoginEntryActivity.startThisActivity(mContext);
                            } else {
                                MainActivity.share(mContext, item);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        page = 0;
        select_goods_list();
    }

    private void select_goods_list() {

        HashMap<String, Object> mHashMap = new HashMap<>();
        // userId is sent only when logged in, and page is sent as a string; for example, page 0 is
        // sent as "0".
        if (!UserInfoUtils.getUserId().isEmpty()) {
            mHashMap.put("userId", UserInfoUtils.getUserId());
        }
        mHashMap.put("page", page + "");
        mHashMap.put("themeMenuId", themeMenuId);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", mHashMap, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // Stops the refresh spinner and marks load-more as failed. Since page is left
                // unchanged, the next request asks for the same page again.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(SelectGoodsList result) {
                // page is replaced by the value changeRefreshState returns, given the adapter,
                // refresh view, current page, new data, 10 and 0; the next load-more request uses
                // that value.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, result.getData(), 10, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 makes the request fetch the first page again.
        page = 0;
        select_goods_list();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is not reset here; it keeps the value set by the last successful response.
        select_goods_list();
    }

    public static void startActivity(Context context, String themeMenuId, String name) {
        Intent intent = new Intent(context, ExplosiveSaleActivity.class);
        intent.putExtra("themeMenuId", themeMenuId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData mRefreshData) {
        // Only RefreshData types "1" and "2" reload the grid from page 0; any other type is
        // ignored.
        if (mRefreshData.type.equals("1") || mRefreshData.type.equals("2")) {
            page = 0;
            select_goods_list();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the guarded register call in findViews.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int setLayoutRes() {
        // This layout must contain the recyclerview and swipe_view ids looked up in findViews.
        return R.layout.activity_classification_list;
    }
}
