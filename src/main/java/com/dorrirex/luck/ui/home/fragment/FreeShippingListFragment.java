/*
 * Shows a vertical, paged list of goods for one category id, loaded from the get_goods9_9
 * endpoint, with pull-to-refresh and load-more. Each request sends the category, a page number and
 * the server's pageId cursor. A successful response stores the new cursor and passes the list,
 * adapter and refresh view to EmptyViewUtils.changeRefreshState, which returns the next page. The
 * first load, pull-to-refresh and RefreshData events of type 1 or 2 all reset page and pageId
 * before fetching, while load-more reuses the current values. Tapping an item opens its detail
 * screen, and tapping share asks a logged-out user to log in first.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.adapter.SearchListAdapter;
import com.dorrirex.luck.ui.home.model.GetGoods99;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeShippingListFragment extends LazyBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipe_view;
    private RecyclerView recyclerview;

    private SearchListAdapter adapter;
    /**
     * Category id sent as "nineCid". getInstance keeps it in the arguments, so it is restored if
     * the system recreates the fragment.
     */
    private String state = "";
    /**
     * Page number sent with the next request. 1 is the first page, and after each success it holds
     * the value that changeRefreshState returned.
     */
    private int page = 1;
    /**
     * Paging cursor from the last successful response, sent back with the next request. An empty
     * string starts the listing over.
     */
    private String pageId = "";
    /**
     * Create the fragment through this factory. onCreate reads the "state" argument that it
     * stores.
     */
    public static FreeShippingListFragment getInstance(String type) {
        FreeShippingListFragment fragment = new FreeShippingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setState(getArguments().getString("state"));
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_free_shipping_list, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = rootView.findViewById(R.id.recyclerview);
        swipe_view = rootView.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);


        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);//是否超过滑动

        // The adapter calls onLoadMoreRequested when the list scrolls near its end.
        adapter.setOnLoadMoreListener(this, recyclerview);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, so the item bean is taken from
                // there.
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext,bean.getType(),bean.getGoodsId());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_share:
                        // The double-click check is keyed by the share button's id, so fast
                        // repeated taps are dropped. An empty user id means no one is logged in,
                        // so the login entry screen opens instead of the share.
                        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                            if (UserInfoUtils.getUserId().isEmpty()) {
                                RegistLoginEntryActivity.startThisActivity(mContext);
                            } else {
                                MainActivity.share(mContext, bean);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        pageId = "";
        get_goods9_9();
    }

    private void get_goods9_9() {
        // pageSize is fixed at 20. It must match the 20 passed to changeRefreshState below, which
        // uses that number to judge whether a page was full.
        HashMap map = new HashMap();
        map.put("nineCid", state);
        map.put("pageId", pageId);
        map.put("pageSize", "20");
        map.put("page", "" + page);
        // userId is added only for a logged-in user. Anonymous requests leave the key out
        // entirely.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/commonList/v1/get_goods9_9", map, false, new NovateUtils.setRequestReturn<GetGoods99>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // Stops the refresh spinner and marks load-more as failed so that neither
                // indicator is left running. page and pageId stay unchanged, so the next attempt
                // asks for the same page again.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();

            }

            @Override
            public void onSuccee(GetGoods99 goods) {
                // The cursor is saved before page is advanced, so the next load-more sends a
                // matching pair.
                pageId = goods.getData().getPageId();
                // Returns the page to request next. The final 1 is the first page number,
                // matching the reset value of 1 used in this class.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, goods.getData().getList(), 20, 1);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        pageId = "";
        get_goods9_9();
    }

    @Override
    public void onLoadMoreRequested() {
        get_goods9_9();
    }

    /**
     * Only RefreshData types "1" and "2" reload from the first page. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData refreshData) {
        switch (refreshData.type) {
            case "1":
            case "2":
                page = 1;
                pageId = "";
                get_goods9_9();
                break;

        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onDestroy() {
        // Unregisters so that the destroyed fragment stops receiving RefreshData events.
        super.onDestroy();
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
