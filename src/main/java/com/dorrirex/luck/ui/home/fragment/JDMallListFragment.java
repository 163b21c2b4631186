/*
 * Shows a paged list of JD goods fetched from the backend, filtered by the state and themeMenuId
 * arguments, with pull-to-refresh, load-more and an event-bus refresh hook. Initial load, refresh
 * and refresh events reset page to 0, while load-more keeps the current page, and every path then
 * calls get_details. Tapping an item asks the backend for a goods link and then either opens it
 * through the Kepler SDK (JD app installed) or a browser, or shares it as a web page through Umeng
 * to WeChat. initView must run before any request, because the response callbacks use swipe_view
 * and adapter, and mOpenAppAction posts through mHandler.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.adapter.JDMallListAdapter;
import com.dorrirex.luck.ui.home.model.JDDataBean;
import com.dorrirex.luck.ui.home.model.JDGetDetails;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.DialogHelper;
import com.jd.kepler.res.ApkResources;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;
import com.evletor.library.widget.LoadingDialog;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

import mtopsdk.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JDMallListFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Keeps state and themeMenuId in the fragment arguments, which onCreate hands to the setters, so
     * they are restored if the system recreates the fragment.
     */
    public static JDMallListFragment getInstance(String position, String themeMenuId) {
        JDMallListFragment jdMallListFragment = new JDMallListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", position);
        bundle.putString("themeMenuId", themeMenuId);
        jdMallListFragment.setArguments(bundle);
        return jdMallListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through getInstance; a null
        // "state" argument would replace the "" default and make state.equals throw in
        // get_details.
        setState(getArguments().getString("state"));
        setThemeMenuId(getArguments().getString("themeMenuId"));
    }


    /**
     * The value "sift" is sent as jdRank; any other value, including the empty default, is sent as
     * jdType.
     */
    private String state = "";

    public void setState(String state) {
        this.state = state;
    }

    private String themeMenuId = "";

    /**
     * Returns this so the call can be chained after construction.
     */
    public JDMallListFragment setThemeMenuId(String themeMenuId) {
        this.themeMenuId = themeMenuId;
        return this;
    }

    //下拉刷新
    private SwipeRefreshLayout swipe_view;
    //数据
    private RecyclerView recyclerview;
    private JDMallListAdapter adapter;
    /**
     * Zero-based page index sent with each list request; after each successful response it is
     * replaced by changeRefreshState's return value.
     */
    private int page = 0;

    //加载弹框
    private LoadingDialog dialog;

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_shipping_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {


        // Unregistering happens only in onDestroy, so this guard keeps the subscriber from being
        // registered twice if the view is inflated again.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Created while the view is being built on the main thread, so mOpenAppAction's posts run
        // there; startJD must not run before this.
        mHandler = new Handler();

        //数据
        recyclerview = view.findViewById(R.id.recyclerview);
        //下拉刷新
        swipe_view = view.findViewById(R.id.swipe_view);

        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);

        //设置列表数据
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new JDMallListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Passing the RecyclerView ties load-more to scrolling, which calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerview);

        // Tapping the whole row means buy (type "1").
        adapter.setOnItemClickListener((adapter, itemView, position) -> {
            JDDataBean data = (JDDataBean) adapter.getData().get(position);
            get_jd_goods_link(data.getGoods_id(), data.getDiscount_link(), "1", data);
        });


        // A tap on a clickable child view means share (type "2").
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {

            JDDataBean data = (JDDataBean) adapter.getData().get(position);

            get_jd_goods_link(data.getGoods_id(), data.getDiscount_link(), "2", data);

        });

    }


    /**
     * Sends user, goods id and coupon URL to the backend. The returned link is then opened for
     * type "1" and shared for any other type; data is only used when sharing.
     */
    private void get_jd_goods_link(String goods, String link, String type, JDDataBean data) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoUtils.getUserId());
        map.put("goodsId", goods);
        map.put("couponUrl", link);

        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_jd_goods_link", map, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext,e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean result) {
                String link=result.getData().getLink();
                //type=1购买  type=2 分享
                if (type.equals("1")){
                    // With the JD package installed the link goes through the Kepler SDK;
                    // otherwise a browser intent is used.
                    if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.jingdong.app.mall")) {

                        startJD(link);

                    }else {

                        startUrl(link);

                    }

                }else {

                    shareUrl(link,data);

                }
            }
        });
    }

    @Override
    protected void initData() {
        page = 0;
        get_details();
    }


    private void get_details() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoUtils.getUserId());
        map.put("themeMenuId", themeMenuId);
        map.put("page", page + "");

        // For example, state "sift" sends jdRank=sift and no jdType, while state "2" sends
        // jdType=2.
        if (state.equals("sift")) {

            map.put("jdRank", "sift");

        } else {

            map.put("jdType", state);

        }

        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", map, false, new NovateUtils.setRequestReturn<JDGetDetails>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // Stops the spinner and marks load-more failed so the list can request the same
                // page again.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(JDGetDetails result) {
                // The helper receives the adapter, refresh layout, current page and new data; its
                // return value becomes the page sent by the next load-more request.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, result.getData(), 20, 0);

            }
        });

    }


    @Override
    public void onRefresh() {
        page = 0;
        get_details();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is not reset here, so the request uses whatever index the last successful response
        // left.
        get_details();
    }


    /**
     * 收到刷新事件（type 为 1 或 2）时，在主线程重新加载第一页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData refresh) {
        // Events of any other type are ignored.
        if (refresh.type.equals("1") || refresh.type.equals("2")) {
            page = 0;
            get_details();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus no longer holds this fragment after
        // destruction.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    //京东相关配置

    private KelperTask mKelperTask;
    private Handler mHandler;


    private void startJD(String url) {
        // Uses the shared default attach parameters; the returned task is kept until onStatus
        // reports any non-start status.
        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(
                mContext,
                url, mKeplerAttachParameter, mOpenAppAction);
    }



    /**
     * Only reports the share outcome to the user with toasts; nothing else depends on it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

            ToastUtils.Toast(mContext, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // A failure is reported as a plain share failure when WeChat is available, otherwise
            // as WeChat not being installed.
            if (ShareImageViewUtils.isWeixinAvilible(mContext)) {

                ToastUtils.Toast(mContext, "分享失败");

            }else {

                ToastUtils.Toast(mContext, "未安装微信，无法分享");

            }


            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.Toast(mContext, "分享取消了");
        }
    };


    private void shareUrl(String url, JDDataBean data) {

        // The two dialog actions share to WeChat chat and WeChat Moments; mContext must be an
        // Activity for this cast.
        DialogHelper.newShareDialog((Activity) mContext, () -> getYouMeng(SHARE_MEDIA.WEIXIN, url, data)
                , () -> getYouMeng(SHARE_MEDIA.WEIXIN_CIRCLE, url, data));

    }

    /**
     * 以网页形式分享商品到指定平台
     */
    private void getYouMeng(SHARE_MEDIA platform, String url, JDDataBean data) {
        try {


            // Without goods data nothing is shared.
            if (data == null) {
                return;
            }
            UMImage umImage = new UMImage(mContext, data.getGoods_img());

            UMWeb web = new UMWeb(url);
            web.setTitle(data.getGoods_name());
            web.setThumb(umImage);

            // Description falls back from goods content to shop name; if both are blank none is
            // set.
            if (!StringUtil.isBlank(data.getGoods_content())) {
                web.setDescription(data.getGoods_content());
            } else {
                if (!StringUtil.isBlank(data.getShop_name())) {
                    web.setDescription(data.getShop_name());
                }

            }

            new ShareAction((Activity) mContext).withMedia(web).setPlatform(platform).setCallback(umShareListener).share();

        } catch (Exception e) {
            RLog.e("InviteDoctorActivity", "分享报错");
        }

    }


    private void startUrl(String url) {
        // An empty URL only shows a toast; otherwise an ACTION_VIEW intent lets the system choose
        // a handler.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } else {
            ToastUtils.Toast(mContext, "地址为空");
        }

    }


    /**
     * One default parameter object is reused by every startJD call.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * 京东 App 打开状态回调：显示或关闭加载框，并提示异常状态
     */
    private OpenAppAction mOpenAppAction = new OpenAppAction() {

        @Override
        public void onStatus(final int status, final String url) {

            // SDK callbacks are posted through mHandler so the dialog and toasts are handled on
            // the thread that created it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The start status shows the loading dialog. Every other status clears the
                    // task and dismisses the dialog, and then a toast may follow.
                    if (status == OpenAppAction.OpenAppAction_start) {

                        dialogShow();

                    } else {

                        mKelperTask = null;
                        dialogDiss();

                    }


                    //status： 查看OpenAppAction类；
                    if (status == OpenAppAction.OpenAppAction_result_ErrorScheme) {
                        Toast.makeText(mContext, "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT).show();
                    } else if (status == OpenAppAction.OpenAppAction_result_NoJDAPP) {
                        Toast.makeText(mContext, "您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + status, Toast.LENGTH_SHORT).show();
                    } else if (status == OpenAppAction.OpenAppAction_result_BlackUrl) {
                        Toast.makeText(mContext, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status, Toast.LENGTH_SHORT).show();
                    } else if (status == OpenAppAction.OpenAppAction_result_NetError) {
                        Toast.makeText(mContext, ApkResources.getSingleton().getString("kepler_check_net") + " ,code=" + status + " ,url=" + url, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    };


    //圆圈弹框
    private void dialogShow() {
        // Built once on first use and reused by later calls.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(mContext)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .create();
        }

        dialog.show();

    }

    //圆圈消失
    private void dialogDiss() {

        // The dialog may never have been created if no start status arrived.
        if (dialog != null) {

            dialog.dismiss();

        }

    }


}
