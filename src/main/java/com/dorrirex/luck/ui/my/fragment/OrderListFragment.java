/*
 * Shows one tab of the user's order list, paged from the server and filtered by the order status
 * given at creation. A fetch starts once the view exists and the fragment is visible, and also on
 * pull-to-refresh, on a load-more request, or when an OrderReloadEvent brings a new source type
 * and date range. Refresh and reload reset page to 0 first. Every fetch goes through getData,
 * which builds the request from the shared fields page, orderState, fromType, beginDate and
 * endDate. Its success callback then writes the next page back.
 */
package com.dorrirex.luck.ui.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.my.adapter.OrderListAdapter;
import com.dorrirex.luck.ui.my.bean.OrderInfo;
import com.dorrirex.luck.ui.my.bean.OrderList;
import com.dorrirex.luck.ui.my.event.OrderReloadEvent;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated once and kept, so onCreateView returns the same view if the fragment's view is
     * recreated; loadData reads null here as "view not built yet".
     */
    private View rootView;
    private boolean isVisibleToUser;
    private boolean isFirstLoad = true;
    /**
     * Page to request next: refresh and reload set it to 0, and otherwise it is whatever the
     * success callback in getData last stored.
     */
    private int page = 0;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView noData;
    /**
     * Date filters from the last OrderReloadEvent; an empty value means the request carries no
     * date at all.
     */
    private String beginDate = "";
    private String endDate = "";
    private int fromType = 0;
    private int orderState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy; without this registration onOrderReloadEvent is never called.
        EventBus.getDefault().register(this);
        // Needs the arguments Bundle that getInstance sets; with no arguments getArguments() is
        // null and this line throws.
        orderState = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_list, null);
            initView();
            // The spinner is shown even when loadData returns early because the fragment isn't
            // visible yet.
            refreshLayout.setRefreshing(true);
            loadData();
        }
        return rootView;
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        noData = rootView.findViewById(R.id.noData);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderListAdapter();
        // Ties load-more to this fragment, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's adapter field rather than the callback parameter; both
                // are the adapter built above.
                OrderInfo orderInfo = OrderListFragment.this.adapter.getItem(position);
                //京东、拼多多的订单不打开商品详情页
                if (!orderInfo.getOrderType().equals("京东") && !orderInfo.getOrderType().equals("拼多多")) {
                    // Passes the order's type and goods id through to the details screen.
                    GoodsDetailsActivity.startActivity(getActivity(), orderInfo.getType(), orderInfo.getGoodsId());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isFirstLoad) {
            loadData();
        }
    }

    private void loadData() {
        if (!isVisibleToUser || rootView == null) {
            return;
        }
        getData();
    }

    /**
     * Sets the "type" argument that onCreate reads into orderState, which getData sends as
     * tkStatus.
     */
    public static OrderListFragment getInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderReloadEvent(OrderReloadEvent orderReloadEvent) {
        fromType = orderReloadEvent.getOrderFromType();
        beginDate = orderReloadEvent.getBeginDate();
        endDate = orderReloadEvent.getEndDate();
        page = 0;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        getData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * All values go as strings; e.g. page 2 and orderState 1 become "2" and "1" by concatenation.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoUtils.getUserId());
        map.put("tkStatus", orderState + "");
        map.put("page", page + "");
        // Empty or missing (null) dates are left out of the request, so the server applies no date
        // limit.
        if (!TextUtils.isEmpty(beginDate)) map.put("beginDate", beginDate);
        if (!TextUtils.isEmpty(endDate)) map.put("endDate", endDate);
        map.put("type", fromType + "");
        NovateUtils.getInstance().Post(getActivity(), UrlBase.ORDER_LIST, map, false, new NovateUtils.setRequestReturn<OrderList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Stops the spinner and marks load-more failed; page is unchanged, so a retry asks
                // for the same page again.
                if (refreshLayout.isRefreshing())refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                ToastUtils.Toast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccee(OrderList orderList) {
                // EmptyViewUtils updates the adapter and refresh view from this page's data (10
                // and 0 passed through), and its return value becomes the page the next request
                // uses.
                page = EmptyViewUtils.changeRefreshState(adapter, refreshLayout, page, orderList.getData(), 10, 0);
            }
        });
    }
}
