/*
 * Shows search results for the keyword in name, with four header toggles: tv_type_1 to tv_type_3
 * pick the sort mode and direction, and tv_type_4 switches a coupon-only filter. Each toggle goes
 * through setType, which resets the page and calls list_super_goods. list_super_goods turns sort,
 * type_2, type_3 and type_4 into request fields for jd_so. Tapping a row or one of its child views
 * needs a logged-in user, and then fetches a link through get_jd_goods_link. Type "1" opens the
 * link, either through the Kepler web view service or in a browser. Type "2" shares it from a
 * dialog through Umeng. The Kepler status callback posts to mHandler, which shows or hides a
 * loading dialog and reports the result in a toast.
 */
package com.dorrirex.luck.ui.home.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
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
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.DialogHelper;
import com.jd.kepler.res.ApkResources;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseFragment;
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

public class JDSearchListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_view;

    private JDMallListAdapter adapter;
    private TextView tv_type_1, tv_type_2, tv_type_3, tv_type_4;
    private String name="";
    private int page = 0;
    /**
     * Sort mode chosen by setType. list_super_goods maps 1 to request sort "3", 2 to "1" and 3 to
     * "2".
     */
    private int sort=1;//排序方式：默认为1
    /**
     * type_2 and type_3 are direction flags that flip on each repeated tap of their header. type_4
     * is the coupon-only filter.
     */
    private boolean type_2 = false;
    private boolean type_3 = false;
    private boolean type_4 = false;

    public String TAG = "SearchListFragment";

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_list_search;
    }
    @Override
    protected void findViews(View contentView, Bundle savedInstanceState) {
        initView(contentView);
    }

    /**
     * Returns "" instead of null.
     */
    public String getName() {
        return name==null?"":name;
    }
    /**
     * Stores the keyword without loading anything and returns this for chaining; setData is the
     * variant that also loads.
     */
    public JDSearchListFragment setName(String name) {
        this.name = name;
        return this;
    }
    private void initView(View contentView){
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = contentView.findViewById(R.id.recyclerview);
        swipe_view = contentView.findViewById(R.id.swipe_view);
        tv_type_1 = contentView.findViewById(R.id.tv_type_1);
        tv_type_2 = contentView.findViewById(R.id.tv_type_2);
        tv_type_3 = contentView.findViewById(R.id.tv_type_3);
        tv_type_4 = contentView.findViewById(R.id.tv_type_4);
        tv_type_1.setOnClickListener(this);
        tv_type_2.setOnClickListener(this);
        tv_type_3.setOnClickListener(this);
        tv_type_4.setOnClickListener(this);

        // mOpenAppAction posts to this handler, so startJD must only run after initView.
        mHandler = new Handler();

        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new JDMallListAdapter();

        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnLoadMoreListener(this,recyclerview);
        // Lets header and footer views stay visible together with the empty view.
        adapter.setHeaderFooterEmpty(true,true);
        // The lambda's adapter parameter shadows the field. A login check comes before any link
        // request.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (UserInfoUtils.getUserId().isEmpty()) {
                RegistLoginEntryActivity.startThisActivity(mContext);
            }else{
                JDDataBean bean = (JDDataBean) adapter.getData().get(position);
                get_jd_goods_link(bean.getGoods_id(),bean.getDiscount_link(),"1",bean);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (UserInfoUtils.getUserId().isEmpty()) {
                RegistLoginEntryActivity.startThisActivity(mContext);
            }else{
                JDDataBean bean = (JDDataBean) adapter.getData().get(position);
                get_jd_goods_link(bean.getGoods_id(),bean.getDiscount_link(),"2",bean);
            }
        });
        // Selects the default sort and highlights the first header. The request it triggers
        // returns early while name is blank, so nothing loads until a keyword is given through
        // setData.
        setType(1);
    }
    /**
     * type "1" opens the returned link and any other value shares it. bean is passed through only
     * for sharing.
     */
    private void get_jd_goods_link(String goodsId,String couponUrl,String type,JDDataBean bean){
        HashMap<String, Object> map = new HashMap();
        map.put("userId",UserInfoUtils.getUserId());
        map.put("goodsId",goodsId);
        map.put("couponUrl",couponUrl);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_jd_goods_link", map, false,
                new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }
            @Override
            public void onSuccee(ShareBean model) {
                // The returned link is used as-is; an empty value reaches startUrl, which then
                // shows a toast instead of opening it.
                String url = model.getData().getLink();
                if (type.equals("1")) {
                    // An installed package selects the Kepler web view service; otherwise the link
                    // goes to a plain ACTION_VIEW intent.
                    boolean isJD = ShareImageViewUtils.isPkgInstalled(getActivity(), "com.jingdong.app.mall");//是否有安装京东
                    if (isJD) {
                        startJD(url);
                    } else {
                        startUrl(url);
                    }
                }else {
                    shareUrl(url,bean);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 0;
        list_super_goods();
    }
    public void setData(String name) {
        // The same keyword is ignored, so no duplicate request is made. name must be non-null,
        // because equals is called on it.
        if (name.equals(this.name))return;
        this.name = name;
        page = 0;
        list_super_goods();
    }
    @Override
    public void onLoadMoreRequested() {
        list_super_goods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_type_1:
                setType(1);
                break;
            case R.id.tv_type_2:
                setType(2);
                break;
            case R.id.tv_type_3:
                setType(3);
                break;
            case R.id.tv_type_4:
                setType(4);
                break;
        }
    }

    /**
     * Example: from the default, the first tap on tv_type_2 sets sort 2 and type_2 true, shows
     * search_list_2, and sends sort "1" with sortType "1". A second tap clears type_2, shows
     * search_list_3 and sends sortType "2". Choosing one sort clears the other sort's flag, so it
     * restarts in its first state. Case 4 leaves sort untouched and only flips type_4, which case
     * 1 does not reset. Every case ends by reloading from page 0.
     */
    private void setType(int index) {
        switch (index) {
            case 1:
                sort = 1;
                type_2 = false;
                type_3 = false;
                getTuPian(tv_type_1, -1, getResources().getColor(R.color.mainColor));
                getTuPian(tv_type_2, R.drawable.search_list_1, getResources().getColor(R.color.black));
                getTuPian(tv_type_3, R.drawable.search_list_1, getResources().getColor(R.color.black));
                break;
            case 2:
                sort = 2;
                type_3 = false;
                if (type_2) {
                    type_2 = false;
                    getTuPian(tv_type_2, R.drawable.search_list_3, getResources().getColor(R.color.mainColor));
                } else {
                    type_2 = true;
                    getTuPian(tv_type_2, R.drawable.search_list_2, getResources().getColor(R.color.mainColor));
                }
                getTuPian(tv_type_1, -1, getResources().getColor(R.color.black));
                getTuPian(tv_type_3, R.drawable.search_list_1, getResources().getColor(R.color.black));
                break;
            case 3:
                sort = 3;
                type_2 = false;
                if (type_3) {
                    type_3 = false;
                    getTuPian(tv_type_3, R.drawable.search_list_2, getResources().getColor(R.color.mainColor));
                } else {
                    type_3 = true;
                    getTuPian(tv_type_3, R.drawable.search_list_3, getResources().getColor(R.color.mainColor));
                }
                getTuPian(tv_type_1, -1, getResources().getColor(R.color.black));
                getTuPian(tv_type_2, R.drawable.search_list_1, getResources().getColor(R.color.black));
                break;
            case 4:
                if (type_4) {
                    type_4 = false;
                    getTuPian(tv_type_4, R.drawable.search_list_is_2, getResources().getColor(R.color.black));
                } else {
                    type_4 = true;
                    getTuPian(tv_type_4, R.drawable.search_list_is_1, getResources().getColor(R.color.mainColor));
                }
                break;
        }
        page = 0;
        list_super_goods();
    }

    private void list_super_goods(){
        // A blank keyword sends no request at all.
        if (StringUtil.isBlank(name))return;
        HashMap<String, String> map = new HashMap();
        // Only the sort modes 2 and 3 add a sortType. In both, a true flag gives "1" and a false
        // flag gives "2".
        switch (sort){
            case 1:
                map.put("sort","3");
                break;
            case 2:
                map.put("sort","1");
                if (type_2)
                    map.put("sortType","1");
                else
                    map.put("sortType","2");
                break;
            case 3:
                map.put("sort","2");
                if (type_3)
                    map.put("sortType","1");
                else
                    map.put("sortType","2");
                break;
        }
        // isCoupon is always sent, as "1" or "0".
        if (type_4)
            map.put("isCoupon","1");
        else
            map.put("isCoupon","0");
        map.put("kw",name);
        map.put("page",page+"");
        if (!UserInfoUtils.getUserId().isEmpty())
            map.put("userId",UserInfoUtils.getUserId());
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/jd_so", map, false, new NovateUtils.setRequestReturn<JDGetDetails>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                if (swipe_view.isRefreshing())
                    swipe_view.setRefreshing(false);
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(JDGetDetails model) {
                // Page size 20 with 0 as the first page; the helper returns the page to request
                // next.
                page = EmptyViewUtils.changeRefreshState(adapter,swipe_view,page,model.getData(),20,0);
                // The empty view is set again after every success. An exception while building it
                // is only printed, and the page update above has already happened.
                try {
                    adapter.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),
                            "未找到该商品的优惠卷"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void getTuPian(TextView textView, int res, int color) {
        // A res of -1 keeps the current drawable and only recolours the text. Any other id becomes
        // the right-hand drawable at its intrinsic size.
        if (res!=-1)
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(res), null);
        textView.setTextColor(color);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData eventData) {
        // Only event types "1" and "2" reload from page 0.
        if (eventData.type.equals("1") || eventData.type.equals("2")){
            page = 0;
            list_super_goods();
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
     * Built on first use in dialogShow and reused afterwards.
     */
    private LoadingDialog dialog;
    private Handler mHandler;
    /**
     * Holds the task returned by openAppWebViewPage; the status callback clears it on every status
     * except the start status.
     */
    private KelperTask mKelperTask;
    private void startJD(String url) {
        // Uses the shared attach parameter and the status callback below.
        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, url, mKeplerAttachParameter, mOpenAppAction);
    }
    /**
     * onResult reports success. onError picks its message from whether isWeixinAvilible finds the
     * required app, and logs the throwable when there is one.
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
            if (ShareImageViewUtils.isWeixinAvilible(mContext)) {
                ToastUtils.Toast(mContext, "分享失败");
            } else {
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
    private void shareUrl(String url,JDDataBean bean){
        // mContext is cast to Activity, so the fragment must be hosted by an Activity context. The
        // two dialog options share to the WEIXIN and WEIXIN_CIRCLE platforms respectively.
        DialogHelper.newShareDialog((Activity) mContext, new DialogHelper.FriendItemListener() {
            @Override
            public void shareMyFriend() {
                getYouMeng(SHARE_MEDIA.WEIXIN,url,bean);
            }
        }, new DialogHelper.FriendCircleItemListener() {
            @Override
            public void shareFriendCircle() {
                getYouMeng(SHARE_MEDIA.WEIXIN_CIRCLE,url,bean);
            }
        });
    }
    private void getYouMeng(SHARE_MEDIA share_media, String url,JDDataBean bean) {
        // The share is built from the bean, so a null bean shares nothing.
        if (bean == null)return;
        try {
            UMImage thumb = new UMImage(mContext, bean.getGoods_img());
            UMWeb web = new UMWeb(url);
            web.setTitle(bean.getGoods_name());//标题
            web.setThumb(thumb);  //缩略图
            // The description is goods_content if not blank, else shop_name if not blank, else it
            // is left unset.
            if (!StringUtil.isBlank(bean.getGoods_content()))
                web.setDescription(bean.getGoods_content());//描述
            else if (!StringUtil.isBlank(bean.getShop_name()))
                web.setDescription(bean.getShop_name());//描述
            new ShareAction((Activity) mContext).withMedia(web)//分享内容
                    .setPlatform(share_media)
                    .setCallback(umShareListener)//回调监听器
                    .share();
        }catch (Exception e){
            RLog.e("InviteDoctorActivity","分享报错");
        }
    }
    private void startUrl(String url) {
        // An empty url shows a toast instead of starting an intent.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            ToastUtils.Toast(mContext, "地址为空");
        }
    }

    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private void dialogShow(){
        // The dialog is created only once and can be cancelled by back or by touching outside it.
        if (dialog==null)
            dialog = new LoadingDialog.Builder(mContext)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true).create();
        dialog.show();
    }
    private void dialogDiss(){
        if (dialog!=null)
            dialog.dismiss();
    }
    //初始化实例
    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            //url 协议链接。
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The start status shows the loading dialog; any other status clears the
                    // task and closes the dialog.
                    if (status == OpenAppAction.OpenAppAction_start) {
                        dialogShow();
                    } else {
                        mKelperTask = null;
                        dialogDiss();
                    }
                    // Each error status shows its own toast, with the status code and, where
                    // available, the url. The successful APP result shows nothing.
                    if (status == OpenAppAction.OpenAppAction_result_NoJDAPP) {
                        Toast.makeText(mContext, "您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + status, Toast.LENGTH_SHORT).show();
                    } else if (status == OpenAppAction.OpenAppAction_result_BlackUrl) {
                        Toast.makeText(mContext, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status, Toast.LENGTH_SHORT).show();
                    } else if (status == OpenAppAction.OpenAppAction_result_ErrorScheme) {
                        Toast.makeText(mContext, "呼起协议异常" + " ,code=" + status, Toast.LENGTH_SHORT).show();
                    } else if (status == OpenAppAction.OpenAppAction_result_APP) {
                    } else if (status == OpenAppAction.OpenAppAction_result_NetError) {
                        Toast.makeText(mContext, ApkResources.getSingleton().getString("kepler_check_net") + " ,code=" + status + " ,url=" + url, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };
}
