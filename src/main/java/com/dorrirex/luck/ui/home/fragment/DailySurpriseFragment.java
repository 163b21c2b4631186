/*
 * Shows a tab of new goods as a pull-to-refresh two-column grid whose header scrolls with it and
 * holds a banner carousel, a five-column category grid, a horizontal recommend strip and a
 * horizontal video strip. initData, onRefresh and a RefreshData event of type "1" or "2" each
 * reset page to 0 and fire the same five independent POST requests, and each response fills only
 * its own adapter. Load-more requests the grid alone, using the page counter that the previous
 * grid response set. Most clicks open the login entry screen while the user id is empty. Otherwise
 * they open detail screens, other installed apps, or an authorization check that must pass before
 * a link opens through AlibcTrade.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.dorrirex.luck.ui.home.activity.DYGoodsListActivity;
import com.dorrirex.luck.ui.home.activity.ExplosiveSaleActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.home.activity.JDMallActivity;
import com.dorrirex.luck.ui.home.activity.LimitedTimeActivity;
import com.dorrirex.luck.ui.home.activity.PinduoduoMallActivity;
import com.dorrirex.luck.ui.home.activity.TikTokActivity;
import com.dorrirex.luck.ui.home.activity.TmallSupermarketActivity;
import com.dorrirex.luck.ui.home.adapter.DailySurpriseMerchandiseAdapter;
import com.dorrirex.luck.ui.home.adapter.DailySurpriseRecommendAdapter;
import com.dorrirex.luck.ui.home.adapter.HomeAdapter;
import com.dorrirex.luck.ui.home.adapter.HomeTypeAdapter;
import com.dorrirex.luck.ui.home.adapter.RoundAngleImageAdapter;
import com.dorrirex.luck.ui.home.model.GetHomePage;
import com.dorrirex.luck.ui.home.model.GetTEKDetails;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.SelectBannerList;
import com.dorrirex.luck.ui.home.model.SelectGoodsList;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.GridItemDecoration;
import com.dorrirex.luck.utils.GridSpacingItemDecoration;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.jd.kepler.res.ApkResources;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseFragment;
import com.evletor.library.ui.PhotoActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;
import com.evletor.library.widget.LoadingDialog;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.tamic.novate.Throwable;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日上新
 */
public class DailySurpriseFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    /**
     * Page index sent by get_today_new_style. A full reload resets it to 0, and after every grid
     * response it is replaced by the value that EmptyViewUtils.changeRefreshState returns.
     */
    private int page = 0;
    private HomeAdapter adapter;
    /**
     * One decoration instance is shared by the recommend strip and the video strip, so both get
     * the same spacing rule.
     */
    private GridItemDecoration decor;
    private Banner banner;
    private RecyclerView recycler_type;
    private RecyclerView recycler_recommend;
    private RecyclerView recycler_merchandise;

    private DailySurpriseRecommendAdapter recommendAdapter;
    private DailySurpriseMerchandiseAdapter merchandiseAdapter;

    private LinearLayoutManager layout_recommend;
    private LinearLayoutManager layout_merchandise;
    private LoadingDialog dialog;
    /**
     * Created in findViews. The OpenAppAction callback posts onto it, so the dialog and toast work
     * runs on the thread that ran findViews, not on the SDK's callback thread.
     */
    private Handler mHandler;
    private OpenAppAction mOpenAppAction;
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Holds the task returned by openAppWebViewPage while an app launch is pending; any status
     * other than start sets it back to null.
     */
    private KelperTask mKelperTask;
    private SwipeRefreshLayout swipe_view;
    public String TAG = "HomeFragment";
    private HomeTypeAdapter typeAdapter;
    private RoundAngleImageAdapter imageAdapter;
    /**
     * One listener serves both the grid and the recommend strip, and it casts each clicked item to
     * GoodsDataBean, so both adapters must hold GoodsDataBean items.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public DailySurpriseFragment() {
        // The callback is built before any view exists, and it dereferences mHandler only when the
        // SDK reports a status, so findViews must have run before startJD is first called.
        mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The start status means the app is being opened, so the loading dialog
                        // stays up. Every other status clears the pending task and closes the
                        // dialog, then shows a toast for the status codes it knows.
                        if (status == OpenAppAction.OpenAppAction_start) {
                            dialogShow();
                        } else {
                            mKelperTask = null;
                            dialogDiss();
                        }
                        // These toasts include the url and the status code, so the user can open
                        // the link by hand; a status code not listed here shows no toast.
                        if (status == OpenAppAction.OpenAppAction_result_NoJDAPP) {
                            //手机未安装京东
                            Toast.makeText(mContext, "您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + status, Toast.LENGTH_SHORT).show();
                        } else if (status == OpenAppAction.OpenAppAction_result_BlackUrl) {
                            //url不在白名单
                            Toast.makeText(mContext, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + status, Toast.LENGTH_SHORT).show();
                        } else if (status == OpenAppAction.OpenAppAction_result_ErrorScheme) {
                            Toast.makeText(mContext, "呼起协议异常 ,code=" + status, Toast.LENGTH_SHORT).show();
                        } else if (status == OpenAppAction.OpenAppAction_result_NetError) {
                            //网络异常
                            Toast.makeText(mContext, ApkResources.getSingleton().getString("kepler_check_net") + " ,code=" + status + " ,url=" + url, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_daily_surprise;
    }

    @Override
    protected void findViews(View view, Bundle savedInstanceState) {
        // Registers for RefreshData events, and onDestroy unregisters with the same check, so
        // recreating the view does not register twice.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mHandler = new Handler();
        recyclerView = view.findViewById(R.id.recyclerView);
        swipe_view = view.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        // initRecycler must run before initBanner, because the banner view is looked up inside the
        // header view that initRecycler inflates, and initBanner calls methods on it.
        initRecycler();
        initBanner();
    }

    @Override
    protected void initData() {
        // Starts the grid from the first page, then sends all five requests without waiting, since
        // none depends on another's result.
        page = 0;
        get_today_new_style();
        get_today_recommend();
        select_banner_list();
        select_category_list();
        select_goods_list();
    }

    /**
     * The video strip (merchandise): always page 0 of the 抖音好货 theme's featured videos.
     */
    private void select_goods_list() {
        HashMap<String, Object> map = new HashMap<>();
        // The userId is added only when logged in, so a logged-out request carries no userId key
        // at all.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        // catId "18" and themeMenuId "4" match the values passed to TikTokActivity and
        // DYGoodsListActivity from this strip's clicks, so changing one set means changing the
        // others.
        map.put("catId", "18");
        map.put("page", "0");
        map.put("themeMenuId", "4");
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details",
                map, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.Toast(mContext, e.getMessage());
                    }
                    @Override
                    public void onSuccee(SelectGoodsList selectGoodsList) {
                        // Replaces the whole strip with each response; on error the strip keeps
                        // its old items and only a toast appears.
                        merchandiseAdapter.setNewData(selectGoodsList.getData());
                    }
                });
    }


    private void initRecycler() {
        // The header holds the banner, the category grid and both strips, and is attached to the
        // main adapter, so all of them scroll together with the goods grid.
        View headView = View.inflate(mContext, R.layout.view_head_home, null);
        banner = headView.findViewById(R.id.banner);
        recycler_type = headView.findViewById(R.id.recycler_type);
        headView.findViewById(R.id.tv_dy_more).setOnClickListener(this);
        recycler_recommend = headView.findViewById(R.id.recycler_recommend);
        recycler_merchandise = headView.findViewById(R.id.recycler_merchandise);
        recommendAdapter = new DailySurpriseRecommendAdapter();
        layout_recommend = new LinearLayoutManager(mContext);
        layout_recommend.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_recommend.setLayoutManager(layout_recommend);
        recycler_recommend.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recycler_recommend.setAdapter(recommendAdapter);
        merchandiseAdapter = new DailySurpriseMerchandiseAdapter();
        layout_merchandise = new LinearLayoutManager(mContext);
        layout_merchandise.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_merchandise.setLayoutManager(layout_merchandise);
        recycler_merchandise.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recycler_merchandise.setAdapter(merchandiseAdapter);
        int color = getResources().getColor(R.color.white);
        // The 10 and the colour are handed to GridItemDecoration; only the per-side flags are
        // decided here.
        decor = new GridItemDecoration(mContext, 10, color) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int position) {
                // Every item except position 0 gets an offset on the side at index 0; position 0
                // gets no offset on any side.
                boolean[] b = {false, false, false, false};
                if (position != 0) {
                    b[0] = true;
                }
                return b;
            }
        };
        recycler_merchandise.addItemDecoration(decor);
        recycler_recommend.addItemDecoration(decor);
        merchandiseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UserInfoUtils.getUserId().isEmpty()) {
                    RegistLoginEntryActivity.startThisActivity(mContext);
                } else {
                    // Opens the video player at the tapped position, passing the strip's current
                    // list, the same theme and category ids as the request, and the grid's page
                    // field.
                    TikTokActivity.start(mContext, position, "18", "4", "今日上新", adapter.getData(), page);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HomeAdapter(1);
        adapter.addHeaderView(headView);
        // Keeps the header visible together with the empty view when the grid has no items, so the
        // banner and strips still show while the goods list is empty.
        adapter.setHeaderFooterEmpty(true, true);
        adapter.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getString(R.string.no_data)));
        recyclerView.setAdapter(adapter);
        // Scrolling near the end calls onLoadMoreRequested on this fragment, which asks the server
        // for the next grid page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        onItemClickListener = (baseQuickAdapter, view, position) -> {
            // Opens the detail screen using the item's type and goods id, with no login check,
            // unlike the strip and share clicks.
            GoodsDataBean bean = (GoodsDataBean) baseQuickAdapter.getData().get(position);
            GoodsDetailsActivity.startActivity(mContext, bean.getType(), bean.getGoodsId());
        };
        adapter.setOnItemClickListener(onItemClickListener);
        recommendAdapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            GoodsDataBean bean = (GoodsDataBean) baseQuickAdapter.getData().get(position);
            // Only taps on the share button react. The double-click guard is keyed by that view
            // id, so rapid taps on share across different rows are also suppressed.
            if (view.getId() == R.id.tv_share) {
                if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                    if (UserInfoUtils.getUserId().isEmpty()) {
                        RegistLoginEntryActivity.startThisActivity(mContext);
                    } else {
                        MainActivity.share(mContext, bean);
                    }
                }
            }
        });
        // Vertical scrolling is turned off on the category grid so that vertical drags pass to the
        // outer goods list, which does all the scrolling.
        recycler_type.setLayoutManager(new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        typeAdapter = new HomeTypeAdapter();
        recycler_type.setAdapter(typeAdapter);
        // An index of -1 appends this spacing decoration after any decorations already on the
        // grid.
        recycler_type.addItemDecoration(new GridSpacingItemDecoration(5, 25,
                false), -1);
        typeAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The double-click guard is keyed by position, so only a repeat tap on the same
            // category is suppressed.
            if (!ButtonUtils.isFastDoubleClick(position)) {
                if (UserInfoUtils.getUserId().isEmpty()) {
                    RegistLoginEntryActivity.startThisActivity(mContext);
                } else {
                    // Routing uses exact theme names from the server. A name that matches no
                    // branch does nothing, and the three names that go through authorization pass
                    // dataId as the theme id for get_details.
                    GetHomePage.DataBean dataBean = typeAdapter.getData().get(position);
                    if (dataBean.getThemeName().equals("抖音好货")) {
                        DYGoodsListActivity.startActivity(mContext, dataBean.getDataId(), "");
                    } else if (dataBean.getThemeName().equals("限时秒杀")) {
                        LimitedTimeActivity.startActivity(mContext, dataBean.getDataId());
                    } else if (dataBean.getThemeName().equals("天猫超市")) {
                        TmallSupermarketActivity.startActivity(mContext, dataBean.getDataId());
                    } else if (dataBean.getThemeName().equals("爆款特卖") || dataBean.getThemeName().equals("品牌尖货")) {
                        ExplosiveSaleActivity.startActivity(mContext, dataBean.getDataId(), dataBean.getThemeName());
                    } else if (dataBean.getThemeName().equals("淘票票") || dataBean.getThemeName().equals("饿了么") ||
                            dataBean.getThemeName().equals("口碑")) {
                        authorization(dataBean.getDataId());
                    } else if (dataBean.getThemeName().equals("京东")) {
                        JDMallActivity.startActivity(mContext, dataBean.getDataId());
                    } else if (dataBean.getThemeName().equals("拼多多")) {
                        PinduoduoMallActivity.startActivity(mContext, dataBean.getDataId());
                    }
                }
            }
        });


    }

    /**
     * Asks the server for the link belonging to a theme, then opens it.
     * MainActivity.isCurrentVersion picks where: "1" opens HomeWebActivity with type "1", while
     * blank or any other value goes to the installed shopping app. For example, "0" takes the app
     * route.
     */
    private void get_details(String themeMenuId) {
        HashMap<String, Object> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        map.put("themeMenuId", themeMenuId);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", map,
                false, new NovateUtils.setRequestReturn<GetTEKDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.Toast(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccee(GetTEKDetails data) {
                        if (StringUtil.isBlank(MainActivity.isCurrentVersion)) {
                            startTaoBaoDiscountVolume(mContext, data.getData().getUrl());
                        } else {
                            if (MainActivity.isCurrentVersion.equals("1")) {
                                HomeWebActivity.WebBean bean = new HomeWebActivity.WebBean("1", "", data.getData().getUrl());
                                HomeWebActivity.startActivity(mContext, bean);
                            } else {
                                startTaoBaoDiscountVolume(mContext, data.getData().getUrl());
                            }
                        }
                    }
                });
    }

    /**
     * 在淘宝客户端中打开链接
     */
    private static void startTaoBaoDiscountVolume(Context mContext, String url) {
        // Nothing opens unless the package is installed; otherwise a toast appears. The method is
        // static so that bannerAuthorization can use it without a fragment instance.
        if (ShareImageViewUtils.isPkgInstalled(mContext, "com.taobao.taobao")) {

            // The context must be an Activity for openByUrl. Any exception here, including a
            // failed cast, is caught and only logged, so the user sees nothing.
            try {
                AlibcShowParams showParams = new AlibcShowParams();
                showParams.setOpenType(OpenType.Auto);
                // 指定手淘客户端
                showParams.setClientType("taobao");
                //设置手淘回退按钮返回地址
                showParams.setBackUrl("alisdk://");
                // Selects AlibcNativeFailModeJumpH5 for the case where the native open fails.
                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

                //提供给三方传递配置参数（选填）
                HashMap<String, String> exParams = new HashMap<>();
                // The taoke params are built from three empty strings and exParams stays empty, so
                // no extra tracking or configuration values are sent.
                AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
                // 提交打开页面
                AlibcTrade.openByUrl((Activity) mContext, "", url, null,
                        new WebViewClient(), new WebChromeClient(), showParams, taokeParams, exParams, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult result) {
                                AlibcLogger.i("TAG", "request success");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                AlibcLogger.e("TAG", "code=" + code + ", msg=" + msg);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                RLog.e("TAG", e.getMessage());
            }
        } else {
            ToastUtils.Toast(mContext, "您还没有安装淘宝客户端！");
        }
    }

    /**
     * Asks the server whether the user is authorized. Flag "1" continues to get_details, flag "0"
     * starts authorization with the returned client id, and any other flag does nothing.
     */
    private void authorization(String themeMenuId) {
        HashMap<String, Object> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/goodsShare/v1/authorization", map, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean shareBean) {
                if (shareBean.getData().getFlag().equals("1")) {
                    get_details(themeMenuId);
                } else if (shareBean.getData().getFlag().equals("0")) {
                    MainActivity.IntentTaoBaoGrantAuthorization(mContext, shareBean.getData().getClientId());
                }
            }
        });
    }

    private void initBanner() {
        // Starts with an empty list; select_banner_list fills it later, so the carousel is empty
        // until that response arrives.
        imageAdapter = new RoundAngleImageAdapter(mContext, new ArrayList<>());
        imageAdapter.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The clicked item must be a SelectBannerList.DataBean, which holds as long as the
                // data comes from select_banner_list. A blank activityUrl shows the picture full
                // screen instead of opening a link.
                SelectBannerList.DataBean dataBean = (SelectBannerList.DataBean) data;
                if (StringUtil.isBlank(dataBean.getActivityUrl())) {
                    PhotoActivity.startActivity(mContext, dataBean.getActivityPic());
                } else {
                    // Platform 1 goes through the authorization check, 2 and 3 use their app when
                    // its package is installed and the system browser otherwise, and 0 opens an
                    // in-app page. Any other code does nothing.
                    if (dataBean.getPlatform() == 1) {
                        bannerAuthorization(mContext, dataBean.getActivityUrl());
                    } else if (dataBean.getPlatform() == 2) {
                        // 2京东商品  3拼多多
                        if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.jingdong.app.mall")) {
                            startJD(dataBean.getActivityUrl());
                        } else {
                            startUrl(dataBean.getActivityUrl());
                        }
                    } else if (dataBean.getPlatform() == 3) {
                        if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.xunmeng.pinduoduo")) {
                            startPdd(dataBean.getActivityUrl());
                        } else {
                            startUrl(dataBean.getActivityUrl());
                        }
                    } else if (dataBean.getPlatform() == 0) {
                        // The user id is appended as is to the activity URL. When logged out the
                        // id is empty, so the URL stays unchanged.
                        HomeWebActivity.WebBean bean = new HomeWebActivity.WebBean("2", "", dataBean.getActivityUrl() + UserInfoUtils.getUserId());
                        HomeWebActivity.startActivity(mContext, bean);
                    }
                }
            }
        });
        // Slides advance every 4000 ms with a circle indicator. onStart and onStop restart and
        // pause the loop along with the fragment.
        banner.setAdapter(imageAdapter).setLoopTime(4000).setIndicator(new CircleIndicator(mContext))
                .start();
    }

    /**
     * Same flag check as authorization, but flag "1" opens the given url directly instead of first
     * fetching theme details. It is public and static so it can be called with any context.
     */
    public static void bannerAuthorization(Context mContext, String url) {
        HashMap<String, Object> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/goodsShare/v1/authorization", map, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean shareBean) {
                if (shareBean.getData().getFlag().equals("1")) {
                    startTaoBaoDiscountVolume(mContext, url);
                } else if (shareBean.getData().getFlag().equals("0")) {
                    MainActivity.IntentTaoBaoGrantAuthorization(mContext, shareBean.getData().getClientId());
                }
            }
        });
    }

    private void startPdd(String mobileUrl) {
        CharSequence path = null;
        // Strips the known web prefix by its length, 28 characters for the https form and 27 for
        // http, so the remaining path keeps its leading slash and is appended to the app scheme.
        if (mobileUrl.startsWith("https://mobile.yangkeduo.com")) {
            path = mobileUrl.subSequence(28, mobileUrl.length());
        } else if (mobileUrl.startsWith("http://mobile.yangkeduo.com")) {
            path = mobileUrl.subSequence(27, mobileUrl.length());
        }
        RLog.e("PDDSearchList", "pinduoduo://com.xunmeng.pinduoduo" + path);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("pinduoduo://com.xunmeng.pinduoduo" + path));
        // This is the fragment's startActivity, so it needs the fragment to be attached.
        startActivity(intent);
    }

    private void startJD(String buyLink) {
        // The returned task is kept until the status callback reports a non-start status.
        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, buyLink, mKeplerAttachParameter, mOpenAppAction);
    }
    private void startUrl(String buyLink) {
        // An empty or null link only shows a toast; a non-empty one is handed to whatever app
        // handles its scheme.
        if (!StringUtils.isEmpty(buyLink)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(buyLink);
            intent.setData(uri);
            startActivity(intent);
        } else {
            ToastUtils.Toast(mContext, "地址为空");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the carousel when the fragment becomes visible again, pairing with the stop in
        // onStop.
        banner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    public void onClick(View view) {
        // One global double-click guard covers every view handled here.
        if (!ButtonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_dy_more:
                    if (UserInfoUtils.getUserId().isEmpty()) {
                        RegistLoginEntryActivity.startThisActivity(mContext);
                    } else {
                        // Uses the same theme 4 and category 18 values as the video strip request.
                        DYGoodsListActivity.startActivity(mContext, "4", "18");
                    }
                    break;
            }
        }
    }

    /**
     * 首页分类
     */
    private void select_category_list() {
        // Unlike the other requests, this one sends no userId, so the category list is the same
        // for every user.
        HashMap<String, Object> map = new HashMap<>();
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_home_page",
                map, false, new NovateUtils.setRequestReturn<GetHomePage>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.Toast(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccee(GetHomePage data) {
                        typeAdapter.setNewData(data.getData());
                    }
                });
    }

    /**
     * 获取轮播图
     */
    private void select_banner_list() {
        HashMap<String, Object> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/banner/v1/select_banner_list_new",
                map, false, new NovateUtils.setRequestReturn<SelectBannerList>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.Toast(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccee(SelectBannerList data) {
                        // setDatas replaces the list, and notifyDataSetChanged makes the carousel
                        // redraw with the new items.
                        imageAdapter.setDatas(data.getData());
                        imageAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void get_today_new_style() {
        HashMap<String, Object> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        // Sends the current page as a string; the first load and every refresh send "0".
        map.put("page", "" + page);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_today_new_style",
                map, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.Toast(mContext, e.getMessage());
                        // On failure the refresh spinner stops and the load-more footer is marked
                        // failed, so the user can retry by scrolling; page stays unchanged.
                        if (swipe_view.isRefreshing()) {
                            swipe_view.setRefreshing(false);
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccee(SelectGoodsList data) {
                        // The helper gets the adapter, the spinner, the current page and the new
                        // list, and its return value becomes the page used by the next load-more.
                        page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, data.getData(), 10, 0);
                    }
                });
    }

    private void get_today_recommend() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_today_recommend",
                map, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.Toast(mContext, e.getMessage());
                    }

                    @Override
                    public void onSuccee(SelectGoodsList data) {
                        // Replaces the whole recommend strip; an error leaves the old items in
                        // place.
                        recommendAdapter.setNewData(data.getData());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reloads all five sections, the same as initData. Because each response updates only its
        // own adapter, the order in which they return does not matter.
        page = 0;
        get_today_new_style();
        get_today_recommend();
        select_banner_list();
        select_category_list();
        select_goods_list();
    }

    @Override
    public void onLoadMoreRequested() {
        // Only the grid pages; the header sections are not requested again while scrolling.
        get_today_new_style();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData refreshData) {
        // Runs on the main thread because of ThreadMode.MAIN. Only types "1" and "2" cause a full
        // reload; other types are ignored.
        if (refreshData.type.equals("1") || refreshData.type.equals("2")) {
            page = 0;
            get_today_new_style();
            get_today_recommend();
            select_banner_list();
            select_category_list();
            select_goods_list();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in findViews, so a destroyed fragment receives no more
        // refresh events.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void dialogShow() {
        // Built once and reused for later launches. The user can cancel it, including by tapping
        // outside.
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(mContext)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .create();
        }
        dialog.show();
    }

    private void dialogDiss() {
        // Guards against dismissing before any dialog exists, for example when the first status
        // received is not start.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
