/*
 * Shows a two-column grid of suggested goods from the you_like_list endpoint, with
 * pull-to-refresh, load-more and an empty-state view. Pages are counted from 0, and each request
 * sends only the page and, for a logged-in user, the userId; no cursor is kept. On success,
 * EmptyViewUtils.changeRefreshState receives the list and an expected page size of 10 and returns
 * the next page. The first load, pull-to-refresh and RefreshData events of type 1 or 2 restart at
 * page 0, while load-more continues from the stored page. Item taps open the detail screen, and
 * share taps need a logged-in user.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.adapter.GoodsGridListAdapter;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.SelectGoodsList;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.GridItemDecoration;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessYouLikeFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipe_view;
    private RecyclerView recyclerView;
    private GoodsGridListAdapter adapter;
    /**
     * Page number sent with the next request. This endpoint counts from 0, unlike
     * FreeShippingListFragment, which starts at 1.
     */
    private int page = 0;

    public String TAG = "HomeFragment";
    @Override
    protected void findViews(View view, Bundle savedInstanceState) {
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        swipe_view = view.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        initRecycler();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new GoodsGridListAdapter();
        // Lets the header and footer stay visible while the empty view is shown.
        adapter.setHeaderFooterEmpty(true,true);
        // Shown while the adapter has no items, with the no_data string as its text.
        adapter.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getString(R.string.no_data)));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);

        // This value goes to GridItemDecoration unchanged, together with the divider colour.
        int dp_10 = 10;
        int color = getResources().getColor(R.color.view_F6F6F6);
        recyclerView.addItemDecoration(new GridItemDecoration(mContext, dp_10,color) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int position) {
                // Four flags per item. Odd positions set flags 0, 1 and 2, and even positions set
                // only 0 and 1, so neighbouring grid cells get different offsets. For example,
                // position 3 gives {true, true, true, false} and position 4 gives {true, true,
                // false, false}. Flag 3 is never set.
                boolean[] isHaveOffsets = new boolean[4];
                switch (position % 2) {
                    case 1:
                        isHaveOffsets[0] = true;
                        isHaveOffsets[1] = true;
                        isHaveOffsets[2] = true;
                        break;
                    case 0:
                        isHaveOffsets[0] = true;
                        isHaveOffsets[1] = true;
                        break;
                }
                return isHaveOffsets;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, so the item bean is read from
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
                        // Fast repeated taps on share are dropped. With no stored user id, the
                        // login entry screen opens instead of the share.
                        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                            if (UserInfoUtils.getUserId().isEmpty()) {
                                RegistLoginEntryActivity.startThisActivity(mContext);
                            }else {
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

        // Restarts at page 0, the same reset that onRefresh and the refresh event perform.
        page = 0;
        you_like_list();
    }

    private void you_like_list() {
        // No page size is sent. The 10 given to changeRefreshState is the page size that the
        // client assumes the server returns.
        HashMap map = new HashMap();
        // userId is sent only when someone is logged in. Otherwise the request carries just the
        // page.
        if(!UserInfoUtils.getUserId().isEmpty()){
            map.put("userId", UserInfoUtils.getUserId());
        }
        map.put("page", "" + page);
        NovateUtils.getInstance().Post(mContext, "ht/api/commonList/v1/you_like_list", map, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // Ends the refresh spinner and marks load-more as failed. page is left as it was,
                // so a retry asks for the same page.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(SelectGoodsList list) {
               // Expects 10 items per full page. A shorter page ends loading, and the return
               // value is the next page to request.
               page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, list.getData(), 10,0);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 0;
        you_like_list();
    }

    @Override
    public void onLoadMoreRequested() {
        you_like_list();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData refreshData) {
        // Types "1" and "2" reload from page 0. Other types are ignored.
        switch (refreshData.type) {
            case "1":
            case "2":
                page = 0;
                you_like_list();
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so that the destroyed fragment no longer receives RefreshData events.
        super.onDestroy();
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_guess_you_like;
    }

}
