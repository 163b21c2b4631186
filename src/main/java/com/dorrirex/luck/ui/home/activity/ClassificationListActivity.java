/*
 * Shows a paged two-column list of goods for one subcategory, with pull-to-refresh, load-more,
 * tap-to-open details and a share button that needs a login. page is the shared cursor: initData,
 * onRefresh and refresh events reset it to 0 before calling select_goods_list, while load-more
 * calls it with its current value. EmptyViewUtils.changeRefreshState sets the next value from each
 * successful reply. The activity listens on EventBus for RefreshData of type "1" or "2" to reload
 * from the first page, registering in findViews and unregistering in onDestroy.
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:分类商品列表
 */
public class ClassificationListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipe_view;
    private RecyclerView recyclerview;
    private GoodsGridListAdapter adapter;
    /**
     * Page number sent with the next request; it starts at 0 and is only changed by resets and by
     * successful replies.
     */
    private int page = 0;
    private String subcid;
    private String name;

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The title comes from the "name" extra that startActivity sets alongside subcid.
        name = getIntent().getStringExtra("name");
        commonTitleView.setTitle(name);
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            // Registering here is what lets onEventMainThread receive RefreshData events.
            EventBus.getDefault().register(this);
        }
        subcid = getIntent().getStringExtra("subcid");

        recyclerview = findViewById(R.id.recyclerview);
        swipe_view = findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new GoodsGridListAdapter();
        recyclerview.setAdapter(adapter);
        // Scrolling near the end of the list makes the adapter call onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean mdata = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext, mdata.getType(), mdata.getGoodsId());
            }
        });

        int color = getResources().getColor(R.color.view_F6F6F6);

        // Draws gaps of 10 in the given background colour. Which sides get a gap is chosen by
        // column: itemPosition % 2 gives 0 for the left column and 1 for the right. For example,
        // item 5 gives 1, so flags 0, 1 and 2 are set, while item 4 gives 0, so only flags 0 and 1
        // are set. The default branch is not reached for non-negative positions.
        recyclerview.addItemDecoration(new GridItemDecoration(mContext, 10, color) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] isOffsets = new boolean[]{false, false, false, false};
                int itemByPosition = itemPosition % 2;
                switch (itemByPosition) {
                    case 0:
                        isOffsets[0] = true;
                        isOffsets[1] = true;
                        break;

                    case 1:
                        isOffsets[0] = true;
                        isOffsets[1] = true;
                        isOffsets[2] = true;
                        break;
                    default:
                        break;
                }
                return isOffsets;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean goodsDataBean = (GoodsDataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_share://分享
                        // Repeated taps on the share button in quick succession are ignored, keyed
                        // by the view id.
                        if (ButtonUtils.isFastDoubleClick(view.getId())) {
                            return;
                        }
                        // An empty user id means no one is logged in, so the login entry screen
                        // opens instead of sharing.
                        if (UserInfoUtils.getUserId().isEmpty()) {
                            RegistLoginEntryActivity.startThisActivity(mContext);
                            return;
                        }
                        MainActivity.share(mContext, goodsDataBean);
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

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_classification_list;
    }

    private void select_goods_list() {
        Map<String, Object> map = new HashMap<>();
        // userId is sent only when logged in; otherwise the list is requested without it.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        map.put("page", "" + page);
        map.put("subcid", subcid);
        NovateUtils.getInstance().Post(mContext, "ht/api/goods/v1/select_goods_list", map, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
            @Override
            public void onError(com.tamic.novate.Throwable throwable) {
                ToastUtils.Toast(mContext, throwable.getMessage());

                // The spinner is stopped on failure. page is left unchanged, so a retry asks for
                // the same page again.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();

            }

            @Override
            public void onSuccee(SelectGoodsList data) {
                // The adapter, refresh view, current page, new list and 10 are handed to the
                // utility. Its return value replaces page, so it alone decides what the next
                // load-more asks for.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, data.getData(), 10, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from the first page.
        page = 0;
        select_goods_list();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more does not reset page; it relies on the value left by the last successful reply.
        select_goods_list();
    }

    public static void startActivity(Context mContext, String subcid, String name) {
        Intent intent = new Intent(mContext, ClassificationListActivity.class);
        intent.putExtra("subcid", subcid);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData refreshData) {
        // Only refresh types "1" and "2" reload the list from the first page; other types are
        // ignored.
        if (refreshData.type.equals("1") || refreshData.type.equals("2")) {
            page = 0;
            select_goods_list();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in findViews, so events stop reaching this activity after
        // it is destroyed.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
