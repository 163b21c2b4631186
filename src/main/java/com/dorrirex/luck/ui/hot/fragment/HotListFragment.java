/*
 * Shows one ranking list for a rank type, paged from the server with pull-to-refresh and
 * load-more. Tapping a row opens the goods details. Tapping `tv_share` or `tv_car` sends a
 * logged-out user to login; otherwise it posts a share request. Depending on the response flag, it
 * then opens the share screen, opens the returned code in the Taobao app through the Alibc SDK, or
 * starts authorization. The `page` field is shared by the initial load, refresh, load-more and
 * refresh events: resets set it to 0, and each successful response replaces it with the value
 * `EmptyViewUtils` returns.
 */
package com.dorrirex.luck.ui.hot.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.CreateShareActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.model.GetRankingList;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.hot.adapter.HotListAdapter;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotListFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipe_view;
    private RecyclerView recyclerview;
    private HotListAdapter adapter;
    /**
     * Defaults to "1" but is replaced in `onCreate` from the fragment arguments.
     */
    private String rankType = "1";
    private int page = 0;

    /**
     * The state must be "1" or "2" and is passed as the rank type to both the request and the
     * adapter. It is kept in the arguments, so it is restored if the system recreates the fragment.
     */
    public static HotListFragment getInstance(String state) {
        HotListFragment fragment = new HotListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, which holds when the fragment is built through
        // `getInstance`. A bare constructor would leave `getArguments()` null here.
        setState(getArguments().getString("state"));
    }


    /**
     * Must run before `initViews`, because the adapter copies `rankType` when it is created. A
     * later call changes only the requests, not the adapter's sales labels.
     */
    public void setState(String state) {
        this.rankType = state;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_shipping_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Subscribes this fragment to `RefreshData` events delivered on the main thread;
        // `onDestroy` removes the subscription.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = view.findViewById(R.id.recyclerview);
        swipe_view = view.findViewById(R.id.swipe_view);
        //设置颜色
        swipe_view.setColorSchemeResources(R.color.mainColor);
        //滑动刷新监听
        swipe_view.setOnRefreshListener(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HotListAdapter(rankType);
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more requests call `get_ranking_list` with the current `page` value, without
        // resetting it.
        adapter.setOnLoadMoreListener(this, recyclerview);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean goodsDataBean = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext, goodsDataBean.getType(), goodsDataBean.getGoodsId());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean goodsDataBean = (GoodsDataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_car:
                    case R.id.tv_share:
                        // Repeated fast taps on the same view id are dropped before the login
                        // check.
                        if (ButtonUtils.isFastDoubleClick(view.getId())) {
                            return;
                        }
                        // An empty user id means logged out, so the login screen opens and no
                        // share request is sent.
                        if (UserInfoUtils.getUserId().isEmpty()) {
                            RegistLoginEntryActivity.startThisActivity(mContext);
                        } else {
                            share(goodsDataBean, view.getId());
                        }
                        break;


                }
            }
        });
    }

    public String TAG = "HotListFragment";

    /**
     * The tapped view id decides the request type: `tv_share` sends "1" and `tv_car` sends "2".
     * The user id is added when one exists, which is always the case from the click handler
     * because it checks login first.
     */
    private void share(GoodsDataBean goodsBean, int id) {
        if (goodsBean == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsBean.getGoodsId());
        params.put("text", goodsBean.getTitle());
        if (!UserInfoUtils.getUserId().isEmpty()) {
            params.put("userId", UserInfoUtils.getUserId());
        }
        if (id == R.id.tv_share) {
            params.put("type", "1");
        } else if (id == R.id.tv_car) {
            params.put("type", "2");
        }


        NovateUtils.getInstance().Post(mContext, BaseUrl.share, params, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean mShareBean) {
                // Flag "1" acts on the tapped view, and flag "2" starts Taobao authorization with
                // the returned client id. Any other flag does nothing visible.
                if (mShareBean.getData().getFlag().equals("1")) {
                    if (id == R.id.tv_share) {
                        // `tv_share` opens the share screen with the returned code and URL, plus
                        // the goods id and type.
                        CreateShareActivity.startActivity(mContext, goodsBean.getGoodsId(), mShareBean.getData().getTkl(), mShareBean.getData().getUrl(), goodsBean.getType());
                    } else if (id == R.id.tv_car) {
                        // `tv_car` opens the returned code in the Taobao app.
                        startTaoBaoDiscountVolume(mShareBean.getData().getTkl());
                    }
                } else if (mShareBean.getData().getFlag().equals("2")) {
                    MainActivity.IntentTaoBaoGrantAuthorization(mContext, mShareBean.getData().getClientId());
                }
            }
        });
    }

    /**
     * 跳转淘宝打开
     */
    private void startTaoBaoDiscountVolume(String tkl) {
        // The Taobao package must be installed; otherwise only a toast is shown and the SDK is not
        // called.
        if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.taobao.taobao")) {
            try {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                // Auto open type with client type "taobao"; if the native open fails, the fail
                // mode switches to the H5 page.
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);


                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

                Map<String, String> trackParams = new HashMap<>();


                // The code from the share response is passed as the URL to open. Both callbacks
                // only log, so the user gets no feedback on the result.
                AlibcTrade.openByUrl((Activity) mContext, "", tkl, null,
                        new WebViewClient(), new WebChromeClient(), alibcShowParams,
                        alibcTaokeParams, trackParams,
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                AlibcLogger.i(TAG, "request success");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                RLog.e(TAG, e.getMessage());
            }
        } else {
            ToastUtils.Toast(mContext, "您还没有安装淘宝客户端！");
        }
    }


    @Override
    protected void initData() {
        // The first load always starts at page 0.
        page = 0;
        get_ranking_list();
    }


    /**
     * 获取排行榜列表
     */
    private void get_ranking_list() {
        // Sends the rank type, the current page as a string, and the user id when logged in.
        HashMap<String, Object> params = new HashMap<>();
        params.put("rankType", rankType);
        params.put("page", page + "");
        if (!UserInfoUtils.getUserId().isEmpty()) {
            params.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, BaseUrl.get_ranking_list, params, false, new NovateUtils.setRequestReturn<GetRankingList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // A failed request stops the refresh spinner and also marks load-more as failed,
                // whichever of the two triggered it.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(GetRankingList rankingList) {
                // Passes the adapter, refresh view, current page and returned list to
                // `EmptyViewUtils`, together with the numbers 10 and 0. The returned value becomes
                // the page sent by the next load-more request.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, rankingList.getData(), 10, 0);
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 0.
        page = 0;
        get_ranking_list();
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the page value stored from the last successful response.
        get_ranking_list();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData data) {
        // Event types "1" and "2" reload the list from page 0; other types are ignored.
        if (data.type.equals("1") || data.type.equals("2")) {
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


    /**
     * No title is set for this page.
     */
    @Override
    protected void setDefaultFragmentTitle(String title) {

    }
}
