/*
 * Shows a paged, pull-to-refresh list of time-limited sale goods for one sale slot. Each page is
 * loaded by posting the stored date, menu id and page to the details endpoint. getInstance stores
 * the arguments, onCreate copies them into fields, and view setup gives the adapter the slot bean
 * and the slot index for the current hour. initData, refresh, load-more and a RefreshData event
 * all call get_details. Item taps and the two action buttons run the same open-or-not test on the
 * slot bean, then either open the detail page or call the share endpoint, whose answer leads to a
 * share screen, the shopping app, or an authorization page.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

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
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.CreateShareActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.adapter.LimitedTimeListAdapter;
import com.dorrirex.luck.ui.home.model.GetDetails;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.LimitedTimeBean;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.TimeUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：限时秒杀二级页面
 */
public class LimitedTimeListFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_view;
    private LimitedTimeListAdapter adapter;

    /**
     * The slot this page belongs to; its id and dataType decide whether its goods can be acted on
     * at the current hour.
     */
    private LimitedTimeBean bean;
    /**
     * Sent as seckillDate with every list request.
     */
    private String state = "";
    private String themeMenuId = "";

    /**
     * Page index for the next list request; reset to 0 before a full reload and replaced by the
     * refresh helper's return after each successful load.
     */
    private int page = 0;
    public String TAG = "LimitedTimeListFragment";

    /**
     * 获取页面
     */
    public static LimitedTimeListFragment getInstance(LimitedTimeBean bean, String state,String themeMenuId) {
        // The values go in the arguments, which onCreate hands to the setters, so they are restored
        // if the system recreates the fragment.
        LimitedTimeListFragment sf = new LimitedTimeListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("state", state);
        bundle.putString("themeMenuId", themeMenuId);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created through
        // getInstance for these reads to work.
        setBean((LimitedTimeBean) getArguments().getSerializable("bean"));
        setState(getArguments().getString("state"));
        setThemeMenuId(getArguments().getString("themeMenuId"));
    }

    public void setState(String state) {
        this.state = state;
    }

    public LimitedTimeListFragment setThemeMenuId(String themeMenuId) {
        this.themeMenuId = themeMenuId;
        return this;
    }

    public LimitedTimeBean getBean() {
        return bean;
    }

    public LimitedTimeListFragment setBean(LimitedTimeBean bean) {
        this.bean = bean;
        return this;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_shipping_list, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void initView(View view) {
        // Subscribes this fragment for the RefreshData events handled in onEventMainThread;
        // onDestroy removes the subscription.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = view.findViewById(R.id.recyclerview);
        swipe_view = view.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LimitedTimeListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Scrolling to the end calls onLoadMoreRequested, which fetches with the current page
        // value and does not reset it.
        adapter.setOnLoadMoreListener(this, recyclerview);

        adapter.setBean(bean);
        // The slot index is computed once, while the view is set up, and the adapter keeps that
        // value until the view is built again.
        adapter.setDataType(getDataType());//获取当前时间下限时秒杀排位商品数据
        adapter.setOnItemClickListener((adapter, itemView, position) -> {//跳转详情页面
            GoodsDataBean itemBean = (GoodsDataBean) adapter.getData().get(position);
            // Goods are open only when the slot id is not "1" and either the id is not "0" or the
            // current hour's slot index has reached the slot's dataType. Example: id "0", dataType
            // 3, at 14:00 getDataType gives 2, so 2 >= 3 fails and the detail page opens with the
            // not-ready notice.
            if (!getBean().getId().equals("1") && (!getBean().getId().equals("0") || getDataType() >= getBean().getDataType())) {
                // For an open slot, a surplusAmount of "0" is checked before an isOver of "0", so
                // an item matching both gets the first notice; only items passing both open the
                // detail page with no notice.
                if (itemBean.getSurplusAmount().equals("0")) {
                    GoodsDetailsActivity.startActivity(mContext, itemBean.getType(), itemBean.getGoodsId(), "\u5546\u54c1\u5df2\u62a2\u5149\uff0c\u4e0b\u6b21\u65e9\u70b9~");
                } else if (itemBean.getIsOver().equals("0")) {
                    GoodsDetailsActivity.startActivity(mContext, itemBean.getType(), itemBean.getGoodsId(), "\u6d3b\u52a8\u5df2\u7ed3\u675f\uff0c\u4e0b\u6b21\u65e9\u70b9~");
                } else {
                    GoodsDetailsActivity.startActivity(mContext, itemBean.getType(), itemBean.getGoodsId());
                }
            } else {
                GoodsDetailsActivity.startActivity(mContext, itemBean.getType(), itemBean.getGoodsId(), "\u6211\u8fd8\u6ca1\u51c6\u5907\u597d\uff0c\u8bf7\u51c6\u70b9\u6765\u627e\u6211\u54e6\uff01");
            }
        });
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {
            GoodsDataBean itemBean = (GoodsDataBean) adapter.getData().get(position);
            switch (childView.getId()) {
                // Both buttons share one path, and the clicked view id is passed on to share,
                // where it picks the request type and the action taken after the response.
                case R.id.tv_car:
                case R.id.tv_share:
                    if (ButtonUtils.isFastDoubleClick(childView.getId())) {
                        return;//防重复点击事件
                    }

                    if (UserInfoUtils.getUserId().isEmpty()) {//判断登录
                        RegistLoginEntryActivity.startThisActivity(mContext);
                    } else {
                        // Same open test as an item tap, but a failed check shows a toast instead
                        // of opening the detail page, and only a passing item reaches the share
                        // request.
                        if (!getBean().getId().equals("1") && (!getBean().getId().equals("0") || getDataType() >= getBean().getDataType())) {
                            if (itemBean.getSurplusAmount().equals("0")) {
                                ToastUtils.Toast(mContext, "\u5546\u54c1\u5df2\u62a2\u5149\uff0c\u4e0b\u6b21\u65e9\u70b9~");
                            } else if (itemBean.getIsOver().equals("0")) {
                                ToastUtils.Toast(mContext, "\u6d3b\u52a8\u5df2\u7ed3\u675f\uff0c\u4e0b\u6b21\u65e9\u70b9~");
                            } else {
                                share(itemBean, childView.getId());
                            }
                        } else {
                            ToastUtils.Toast(mContext, "\u6211\u8fd8\u6ca1\u51c6\u5907\u597d\uff0c\u8bf7\u51c6\u70b9\u6765\u627e\u6211\u54e6\uff01");
                        }
                    }
                    break;
            }
        });

        View headview = View.inflate(mContext, R.layout.view_limited_time_list_fragment, null);
        adapter.addHeaderView(headview);
        // With both flags false, the empty view is shown without the header when the list has no
        // data.
        adapter.setHeaderFooterEmpty(false, false);
        adapter.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), "\u5e97\u5bb6\u6b63\u5728\u52aa\u529b\u4e0a\u65b0\u4e2d\n\u8bf7\u4e3b\u4eba\u7a0d\u540e\u518d\u6765", R.drawable.xianshimiaosha_empty));
    }

    //获取当前时间下限时秒杀排位商品数据
    private int getDataType() {
        // Hour of the current time as 0 to 23, taken from the "HH" pattern.
        int hour = Integer.parseInt(TimeUtil.getTimeStringType(TimeUtil.getTimeStame(), "HH"));
        // Hours map to slot indexes: 0 to 9 give 0, 10 to 11 give 1, 12 to 14 give 2, 15 to 19
        // give 3, 20 to 23 give 4; for example 13:30 gives 2. The closing return 0 is reached only
        // for an hour outside 0 to 23.
        if (hour == 0) {
            return 0;
        } else if (hour < 10) {
            return 0;
        } else if (hour == 10) {
            return 1;
        } else if (hour < 12) {
            return 1;
        } else if (hour == 12) {
            return 2;
        } else if (hour < 15) {
            return 2;
        } else if (hour == 15) {
            return 3;
        } else if (hour < 20) {
            return 3;
        } else if (hour == 20) {
            return 4;
        } else if (hour < 24) {
            return 4;
        }
        return 0;
    }

    //购买分享商品
    private void share(GoodsDataBean goodsBean, int type) {
        if (null == goodsBean) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsBean.getGoodsId());
        map.put("text", goodsBean.getTitle());
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        // type is a view id: the share button sends type "1", the cart button sends "2", and any
        // other id sends no type.
        if (type == R.id.tv_share) {
            map.put("type", "1");
        } else if (type == R.id.tv_car) {
            map.put("type", "2");
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/goodsShare/v1/share", map, false
                , new NovateUtils.setRequestReturn<ShareBean>() {

                    @Override
                    public void onError(com.tamic.novate.Throwable throwable) {
                        ToastUtils.Toast(mContext, throwable.getMessage());

                    }

                    @Override
                    public void onSuccee(ShareBean bean) {

                        // A flag of "1" leads to the action picked by the clicked button; "2"
                        // opens the authorization page with the returned clientId; any other flag
                        // does nothing.
                        if (bean.getData().getFlag().equals("1")) {//已授权
                            if (type == R.id.tv_share) {//创建自己分享独享链接
                                // Opens the share screen with the goods id and type plus the tkl
                                // and url from the response.
                                CreateShareActivity.startActivity(mContext, goodsBean.getGoodsId(), bean.getData().getTkl(), bean.getData().getUrl(), goodsBean.getType());
                            } else if (type == R.id.tv_car) {//跳转淘宝客户端
                                startTaoBaoDiscountVolume(bean.getData().getTkl());
                            }
                        } else if (bean.getData().getFlag().equals("2")) {//去淘宝授权页
                            MainActivity.IntentTaoBaoGrantAuthorization(mContext, bean.getData().getClientId());
                        }
                    }
                }

        );

    }


    private void startTaoBaoDiscountVolume(String tkl) {
        // Checks for the package com.taobao.taobao; when it is missing only a toast is shown and
        // no trade call is made.
        if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.taobao.taobao")) {
            try {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                //唤起手淘失败时跳转h5页面
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                // Taoke params are built from empty strings and exParams stays empty, so the
                // target comes only from the tkl passed as the URL to openByUrl.
                AlibcTaokeParams alibcTaoKeParams = new AlibcTaokeParams("", "", "");
                HashMap<String, String> exParams = new HashMap<>();
                //通过淘客链接进行打开
                AlibcTrade.openByUrl((Activity) mContext, "", tkl, null,
                        new WebViewClient(), new WebChromeClient(), alibcShowParams,
                        alibcTaoKeParams, exParams, new AlibcTradeCallback() {
                            // Both trade callbacks only write to the SDK log under TAG; the user
                            // gets no message for either outcome.
                            @Override
                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                AlibcLogger.i(TAG, "request success");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);
                            }
                        });
            } catch (Exception e) {
                // Any exception while building the params or opening the link is logged and
                // swallowed, so the button simply has no effect.
                e.printStackTrace();
                RLog.e(TAG, e.getMessage());
            }
        } else {
            ToastUtils.Toast(mContext, "\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u6dd8\u5b9d\u5ba2\u6237\u7aef\uff01");
        }
    }


    @Override
    protected void initData() {
        // First load always starts from page 0.
        page = 0;
        get_details();
    }

    private void get_details() {
        HashMap<String, Object> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        // state goes as seckillDate, and the page number is sent as a string.
        map.put("seckillDate", state);
        map.put("themeMenuId", themeMenuId);
        map.put("page", page + "");
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", map, false
                , new NovateUtils.setRequestReturn<GetDetails>() {
                    @Override
                    public void onError(com.tamic.novate.Throwable throwable) {
                        ToastUtils.Toast(mContext, throwable.getMessage());
                        // On failure the refresh spinner is stopped and load-more is marked
                        // failed, so either gesture can retry; page is left unchanged.
                        if (swipe_view.isRefreshing()) {
                            swipe_view.setRefreshing(false);
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccee(GetDetails bean) {
                        // The helper gets the adapter, swipe view, current page, new data and the
                        // values 20 and 0, and its return becomes the page used by the next
                        // request.
                        page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, bean.getData(), 20, 0);
                    }

                }
        );
    }

    @Override
    public void onRefresh() {
        page = 0;
        get_details();
    }

    @Override
    public void onLoadMoreRequested() {
        // No reset: continues from the page value set by the last successful load.
        get_details();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData message) {
        // Only types "1" and "2" reload the list from page 0; other event types are ignored.
        if (message.type.equals("1") || message.type.equals("2")) {//刷新数据
            page = 0;
            get_details();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initView, so no events reach a destroyed fragment.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
