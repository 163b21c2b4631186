/*
 * Shows a paged, pull-to-refresh goods list from the details endpoint, filtered by catId and menu
 * id, and turns a chosen item into a link fetched from get_pdd_goods_link. getInstance stores the
 * arguments and onCreate copies them into fields; initData, refresh, load-more and RefreshData
 * events all call get_details with the shared page counter. An item tap requests the link with
 * type "1" and opens it in the app of package com.xunmeng.pinduoduo or in a browser. A child click
 * requests it with type "2" and shares it to WeChat friends or moments through the Umeng share
 * SDK.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.adapter.PddMallListAdapter;
import com.dorrirex.luck.ui.home.model.GetPddGoodsLink;
import com.dorrirex.luck.ui.home.model.PddDataBean;
import com.dorrirex.luck.ui.home.model.PinduoduoListBean;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.DialogHelper;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;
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

/*
 *@info 拼多多二级页面
 */
public class PinduoduoFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_view;
    private PddMallListAdapter adapter;

    /**
     * Sent as catId with every list request.
     */
    private String state = "";//商品类型
    private String themeMenuId = "";

    /**
     * Page index for the next list request; reset to 0 before a full reload and replaced by the
     * refresh helper's return after each successful load.
     */
    private int page = 0;

    /**
     * 获取页面
     */
    public static PinduoduoFragment getInstance(String state, String themeMenuId) {
        // The values go in the arguments, which onCreate hands to the setters, so they are restored
        // if the system recreates the fragment.
        PinduoduoFragment sf = new PinduoduoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        bundle.putString("themeMenuId", themeMenuId);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created through
        // getInstance.
        setState(getArguments().getString("state"));
        setThemeMenuId(getArguments().getString("themeMenuId"));
    }

    public void setState(String state) {
        this.state = state;
    }

    public PinduoduoFragment setThemeMenuId(String themeMenuId) {
        this.themeMenuId = themeMenuId;
        return this;
    }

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
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = view.findViewById(R.id.recyclerview);
        swipe_view = view.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PddMallListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnLoadMoreListener(this, recyclerview);

        // Tap and child click differ only in the type string, which is not sent to the server and
        // is only read when the response arrives.
        adapter.setOnItemClickListener((adapter, itemView, position) -> {//点击跳转
            PddDataBean itemBean = (PddDataBean) adapter.getData().get(position);
            get_pdd_goods_link(itemBean.getGoodsInfo().getGoodsId(), "1", itemBean);
        });
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {//分享
            PddDataBean itemBean = (PddDataBean) adapter.getData().get(position);
            get_pdd_goods_link(itemBean.getGoodsInfo().getGoodsId(), "2", itemBean);
        });
    }

    //获取拼多多跳转链接
    private void get_pdd_goods_link(String GoodsId, String type, PddDataBean itemBean) {

        HashMap<String, Object> map = new HashMap<>();
        // userId is sent as returned, even when it is empty.
        map.put("userId", UserInfoUtils.getUserId());
        map.put("goodsId", GoodsId);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_pdd_goods_link", map, false
                , new NovateUtils.setRequestReturn<GetPddGoodsLink>() {

                    @Override
                    public void onError(com.tamic.novate.Throwable throwable) {
                        ToastUtils.Toast(mContext, throwable.getMessage());
                    }

                    @Override
                    public void onSuccee(GetPddGoodsLink bean) {
                        // Only the first link in the response is used; with none there is no address.
                        if (bean.getData().isEmpty()) {
                            ToastUtils.Toast(mContext, "地址为空");
                            return;
                        }
                        // The mobile URL of the first returned link is the only one used.
                        String mobileUrl = bean.getData().get(0).getMobileUrl();
                        // Type "1" opens the link; any other type shares it.
                        if (type.equals("1")) {
                            // Without the package com.xunmeng.pinduoduo the link goes to startUrl
                            // and opens with whatever handles ACTION_VIEW.
                            if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.xunmeng.pinduoduo")) {
                                startPdd(mobileUrl);//打开拼多多应用
                            } else {
                                startUrl(mobileUrl);
                            }

                        } else {
                            shareUrl(mobileUrl, itemBean);//分享
                        }
                    }

                }
        );
    }

    //截取拼多多网页链接域名后的路径，拼成应用内跳转地址
    private void startPdd(String mobileUrl) {
        String path = null;
        if (mobileUrl.startsWith("https://mobile.yangkeduo.com")) {
            path = (String) mobileUrl.subSequence(28, mobileUrl.length());
        } else if (mobileUrl.startsWith("http://mobile.yangkeduo.com")) {
            path = (String) mobileUrl.subSequence(27, mobileUrl.length());
        }
        RLog.e("PDDSearchList", "pinduoduo://com.xunmeng.pinduoduo" + path);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("pinduoduo://com.xunmeng.pinduoduo" + path));
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // First load always starts from page 0.
        page = 0;
        get_details();
    }

    private void get_details() {
        HashMap<String, Object> map = new HashMap<>();
        // Unlike the link request, this one also sends the menu id and the category from state.
        map.put("userId", UserInfoUtils.getUserId());
        map.put("themeMenuId", themeMenuId);
        map.put("catId", state);
        map.put("page", page + "");
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", map, false
                , new NovateUtils.setRequestReturn<PinduoduoListBean>() {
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
                    public void onSuccee(PinduoduoListBean bean) {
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
        // Removes the subscription made in initView.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    //友盟分享
    private void shareUrl(String mobileUrl,PddDataBean itemBean) {
        // The dialog gets two actions: the first shares to a WeChat chat, the second to WeChat
        // moments, both with the same link and item.
        DialogHelper.newShareDialog((Activity) mContext, () -> {
            getYouMeng(SHARE_MEDIA.WEIXIN,mobileUrl,itemBean);
        }, () -> {
            getYouMeng(SHARE_MEDIA.WEIXIN_CIRCLE,mobileUrl,itemBean);
        });
    }

    /**
     * One listener serves every share from this fragment and reports each outcome with a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtils.Toast(mContext, "\u5206\u4eab\u6210\u529f");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Chooses between two failure toasts based on whether WeChat is installed.
            if (ShareImageViewUtils.isWeixinAvilible(mContext)) {
                ToastUtils.Toast(mContext, "\u5206\u4eab\u5931\u8d25");
            } else {
                ToastUtils.Toast(mContext, "\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u65e0\u6cd5\u5206\u4eab");
            }
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            ToastUtils.Toast(mContext, "\u5206\u4eab\u53d6\u6d88\u4e86");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    private void getYouMeng(SHARE_MEDIA PLATFORM,String mobileUrl,PddDataBean itemBean) {
        // With no item there is nothing to build the card from, so no share starts.
        if (null==itemBean){
            return;
        }
        try {
            // The share card uses the goods image as thumbnail, the goods name as title and the
            // goods description as its text, and links to the fetched mobile URL.
            UMImage thumb = new UMImage(mContext, itemBean.getGoodsInfo().getGoodsImageUrl());
            UMWeb web = new UMWeb(mobileUrl);//需要跳转web

            web.setTitle(itemBean.getGoodsInfo().getGoodsName());//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(itemBean.getGoodsInfo().getGoodsDesc());//描述
            new ShareAction((Activity) mContext).withMedia(web)
                    .setPlatform(PLATFORM)//传入平台
                    .setCallback(umShareListener)
                    .share();
        } catch (Exception e) {
            // Any exception while building or starting the share is only logged, and the user sees
            // no message.
            RLog.e("InviteDoctorActivity", "\u5206\u4eab\u62a5\u9519");
        }
    }

    private void startUrl(String mobileUrl) {
        // An empty URL shows a toast instead of starting a view intent.
        if (!StringUtils.isEmpty(mobileUrl)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(mobileUrl);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            ToastUtils.Toast(mContext, "\u5730\u5740\u4e3a\u7a7a");
        }
    }
}
