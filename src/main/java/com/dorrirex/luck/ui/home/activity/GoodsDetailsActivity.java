/*
 * Shows one product's detail screen. The product is chosen by the type, goodsId and optional tips
 * extras of the launching Intent, and its views sit in two header views above a RecyclerView of
 * related products. initData posts a details request; its success stores the result in data, fills
 * the headers, the image pager and the picture list, and then requests the related list for the
 * returned goods id. The share and coupon buttons need a logged-in user and no tips text; they
 * post a share request, and its flag picks a share screen, a Taobao launch through the Alibc trade
 * SDK, or authorization. The screen registers on the EventBus in findViews and unregisters in
 * onDestroy.
 */
package com.dorrirex.luck.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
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
import com.dorrirex.luck.ui.home.adapter.GoodsDetailsAdapter;
import com.dorrirex.luck.ui.home.adapter.RecyclerDetailsAdapter;
import com.dorrirex.luck.ui.home.adapter.VPGoodsDetailsAdapter;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.GuessWhatYouLike;
import com.dorrirex.luck.ui.home.model.SelectGoodsDetails;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.my.activity.MemberPromotionActivity;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.AppManager;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for the back, home, share, coupon, picture-details and VIP
 * views; onClick routes on the view id.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private LinearLayout coachInfoLayout;
    /**
     * Bottom action button: initHeaderView sets its label from the coupon price, and a click sends
     * a share request of type 2.
     */
    private TextView but_coupon;
    private GoodsDetailsAdapter adapter;

    /** 头部 */
    private View header_1, header_2;

    /** 轮播图 */
    private ViewPager viewPager;
    /** 多图片张数 */
    private TextView tv_number;
    /** 原价 销量 现价 */
    private TextView tv_original_price, tv_sold, tv_money;
    /** 商品标题 */
    private TextView tv_name;
    /** 预计收益 */
    private TextView tv_estimate;
    /** 商城信息 */
    private TextView mall_name;
    private ImageView mall_image, mall_type;
    private View layout_moll;
    /** 店铺评分 */
    private View layout_moll_fen;
    private TextView mall_tv_1, mall_tv_2, mall_tv_3;
    private TextView mall_tv_fen_1, mall_tv_fen_2, mall_tv_fen_3;
    /** 图文详情 */
    private LinearLayout layout_details;
    private ImageView image_right;
    private RecyclerView recycler_details;
    private RecyclerDetailsAdapter detailsAdapter;
    /** 升级VIP会员 */
    private View layout_vip;
    private TextView tv_levelName;

    /** 滚动距离 */
    private long overallYScroll = 0;

    /**
     * Carousel image URLs split from data.getImgs(); null until the first details response, and
     * read by the page counter.
     */
    private List<String> split;
    private String detailPics;
    /**
     * Product from the latest details response; stays null until that succeeds, which is why
     * share() returns early when it is null.
     */
    private GoodsDataBean data;
    /**
     * Copied from the Intent extras; tips is only set by the four-argument startActivity, and when
     * it is not blank, share and coupon clicks show it instead of sending a request.
     */
    private String type, goodsId, tips;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // The isRegistered check keeps the subscriber from being registered twice.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus().getDefault().register(this);
        }

        view_head.setVisibility(View.GONE);
        StatusBarUtil.setStatus(mContext, findViewById(R.id.head_layout));
        recyclerView = findViewById(R.id.recyclerView);
        coachInfoLayout = findViewById(R.id.coachInfoLayout);
        but_coupon = findViewById(R.id.but_coupon);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.but_home).setOnClickListener(this);
        findViewById(R.id.but_share).setOnClickListener(this);
        but_coupon.setOnClickListener(this);

        // Extras may be absent and are then null; type and goodsId go unchanged into the details
        // request.
        type = getIntent().getStringExtra("type");
        goodsId = getIntent().getStringExtra("goodsId");
        tips = getIntent().getStringExtra("tips");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GoodsDetailsAdapter();
        recyclerView.setAdapter(adapter);

        // Must run after the adapter is created, because initRecycler adds headers and listeners
        // to it.
        initRecycler();
    }

    /**
     * Inflates the two headers, binds their views, attaches listeners, sets up the scroll fade and
     * picture list, and decides whether the VIP banner shows. None of it needs data yet; the
     * fields are filled later by initHeaderView.
     */
    private void initRecycler() {
        header_1 = View.inflate(mContext, R.layout.view_goods_details_1, null);
        header_2 = View.inflate(mContext, R.layout.view_goods_details_2, null);

        viewPager = header_1.findViewById(R.id.viewPager);
        tv_number = header_1.findViewById(R.id.tv_number);

        layout_moll = header_2.findViewById(R.id.layout_moll);
        layout_moll_fen = header_2.findViewById(R.id.layout_moll_fen);
        tv_levelName = header_2.findViewById(R.id.tv_levelName);
        tv_name = header_2.findViewById(R.id.tv_name);
        tv_money = header_2.findViewById(R.id.tv_money);
        tv_estimate = header_2.findViewById(R.id.tv_estimate);
        tv_original_price = header_2.findViewById(R.id.tv_original_price);
        tv_sold = header_2.findViewById(R.id.tv_sold);
        layout_details = header_2.findViewById(R.id.layout_details);
        recycler_details = header_2.findViewById(R.id.recycler_details);
        image_right = header_2.findViewById(R.id.image_right);
        mall_type = header_2.findViewById(R.id.mall_type);
        mall_image = header_2.findViewById(R.id.mall_image);
        mall_name = header_2.findViewById(R.id.mall_name);
        mall_tv_1 = header_2.findViewById(R.id.mall_tv_1);
        mall_tv_fen_1 = header_2.findViewById(R.id.mall_tv_fen_1);
        mall_tv_2 = header_2.findViewById(R.id.mall_tv_2);
        mall_tv_fen_2 = header_2.findViewById(R.id.mall_tv_fen_2);
        mall_tv_3 = header_2.findViewById(R.id.mall_tv_3);
        mall_tv_fen_3 = header_2.findViewById(R.id.mall_tv_fen_3);

        layout_details.setOnClickListener(this);
        layout_vip = header_2.findViewById(R.id.layout_vip);
        layout_vip.setOnClickListener(this);

        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        // Header indexes 0 and 1 keep the carousel above the product info, and both stay above the
        // related-product rows.
        adapter.addHeaderView(header_1,0);
        adapter.addHeaderView(header_2,1);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked related item is read from the adapter's data list, and another
                // detail screen is opened for it with no tips.
                GoodsDataBean item = (GoodsDataBean) adapter.getData().get(position);
                startActivity(mContext, item.getType(), item.getGoodsId());
            }
        });

        // Fades the top bar from clear to white as the list scrolls over the carousel header.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滚动的距离
                overallYScroll = overallYScroll + dy;
                // The fade covers the carousel height minus the bar height. Example: a 600px
                // header and a 100px bar give 500, so 250px scrolled gives fraction 0.5 and about
                // half alpha; past 500 the bar is plain white.
                int height = header_1.getHeight() - coachInfoLayout.getHeight();
                if (overallYScroll > height){
                    coachInfoLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }else {
                    // 根据滚动的距离，动态改变透明度  每次滚动距离/一屏滚动总距离 就是当前透明度…
                    coachInfoLayout.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white),
                            (float) overallYScroll / height));
                }
            }
        });

        // Vertical scrolling is turned off so the picture list scrolls with the outer list instead
        // of by itself.
        recycler_details.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        detailsAdapter = new RecyclerDetailsAdapter();
        recycler_details.setAdapter(detailsAdapter);

        // Logged-out users never see the upgrade banner. Each of the four known level names
        // prompts the next tier up, and any other level hides the banner.
        if (UserInfoUtils.getUserId().isEmpty()){
            layout_vip.setVisibility(View.GONE);
        }else {
            if (UserInfoUtils.getLevelName().equals("超级会员")){
                tv_levelName.setText("升级为银牌会员，即可获得更高收益");
                layout_vip.setVisibility(View.VISIBLE);
            }else if (UserInfoUtils.getLevelName().equals("银牌会员")){
                tv_levelName.setText("升级为金牌会员，即可获得更高收益");
                layout_vip.setVisibility(View.VISIBLE);
            }else if (UserInfoUtils.getLevelName().equals("金牌会员")){
                tv_levelName.setText("升级为钻石会员，即可获得更高收益");
                layout_vip.setVisibility(View.VISIBLE);
            }else if (UserInfoUtils.getLevelName().equals("钻石会员")){
                tv_levelName.setText("升级为荣耀会员，即可获得更高收益");
                layout_vip.setVisibility(View.VISIBLE);
            }else {
                layout_vip.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initData() {
        // Loads the product details once the views from findViews exist.
        select_goods_details();
    }

    //*********************************************** 获取数据 ***********************************************

    private void select_goods_details() {
        // Request body: goodsId and type from the Intent, plus userId only when a user is logged
        // in.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("goodsId", goodsId);
        hashMap.put("type", type);
        if (!UserInfoUtils.getUserId().isEmpty()) {
            hashMap.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/goods/v1/select_goods_details", hashMap, false, new NovateUtils.setRequestReturn<SelectGoodsDetails>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure only a toast is shown; data stays as it was, so it is still null if
                // nothing has loaded yet.
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(SelectGoodsDetails bean) {
                // 数据
                data = bean.getData();
                split = StringUtil.getSplit(data.getImgs());
                initHeaderView();
                initViewPager();
                detailPics = data.getDetailPics();
                // The picture list gets its URLs from detailPics, split the same way as the
                // carousel images.
                detailsAdapter.setNewData(StringUtil.getSplit(detailPics));

                // The related list is requested only after the details succeed, using the goods id
                // from the response rather than from the Intent.
                guess_what_you_like(data.getGoodsId());
            }
        });
    }

    /**
     * Loads related products for the goods id and replaces the adapter's rows with them; userId is
     * added only when logged in.
     */
    private void guess_what_you_like(String goodsId){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("goodsId", goodsId);
        if (!UserInfoUtils.getUserId().isEmpty()) {
            hashMap.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/commonList/v1/guess_what_you_like", hashMap, false, new NovateUtils.setRequestReturn<GuessWhatYouLike>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(GuessWhatYouLike bean) {
                adapter.setNewData(bean.getData());
            }
        });
    }

    /**
     * Copies fields of data into the second header and the coupon button; it assumes data is not
     * null.
     */
    private void initHeaderView() {

        tv_original_price.setText("原价 ¥" + data.getOriginalPrice());
        tv_sold.setText(data.getSold());
        tv_money.setText(data.getActualPrice());

        mall_name.setText(data.getShopName());
        ImageLoaderUtils.loadUrl(mContext, data.getShopLogo(), mall_image);
        mall_tv_1.setText("宝贝描述 " + data.getDsrScore());
        mall_tv_2.setText("卖家服务 " + data.getServiceScore());
        mall_tv_3.setText("物流服务 " + data.getShipScore());
        // The sign of each percent gives the rating word: below zero shows 低, zero shows 中, above
        // zero shows 高; for example, -0.3 shows 低.
        mall_tv_fen_1.setText(data.getDsrPercent() < 0 ? "低" : (data.getDsrPercent() == 0 ? "中" : "高"));
        mall_tv_fen_2.setText(data.getServicePercent() < 0 ? "低" : (data.getServicePercent() == 0 ? "中" : "高"));
        mall_tv_fen_3.setText(data.getShipPercent() < 0 ? "低" : (data.getShipPercent() == 0 ? "中" : "高"));

        // The score row shows only when all three scores are positive; a single zero or negative
        // score hides it.
        if (data.getDsrScore() > 0 && data.getShipScore() > 0 && data.getServiceScore() > 0){
            layout_moll_fen.setVisibility(View.VISIBLE);
        }else {
            layout_moll_fen.setVisibility(View.GONE);
        }

        // The whole shop block is hidden when the shop name is blank.
        if (StringUtil.isBlank(data.getShopName())){
            layout_moll.setVisibility(View.GONE);
        }else {
            layout_moll.setVisibility(View.VISIBLE);
        }

        tv_estimate.setText("预计收益:¥" + data.getEarnings());

        // The estimated-earnings row is shown only to logged-in users, though its text is always
        // set.
        if (UserInfoUtils.getUserId().isEmpty()){
            header_2.findViewById(R.id.layout_estimate).setVisibility(View.GONE);
        }else {
            header_2.findViewById(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }

        // A blank coupon price shows the plain buy label; otherwise the label shows the coupon
        // amount.
        if (StringUtil.isBlank(data.getCouponPrice())){
            but_coupon.setText("立即购买");
        }else {
            but_coupon.setText("领券￥" + data.getCouponPrice());
        }

        // Shop type "0" gets the Taobao badge and title icon; every other value gets the Tmall
        // ones.
        if (data.getShopType().equals("0")){
            mall_type.setBackgroundResource(R.drawable.mall_type_taobao);
            StringUtil.setTextAddDrawable(mContext,tv_name,R.drawable.type_taobao,data.getTitle());
        }else {
            mall_type.setBackgroundResource(R.drawable.mall_type_tianmao);
            StringUtil.setTextAddDrawable(mContext,tv_name,R.drawable.type_tianmao,data.getTitle());
        }
    }

    /**
     * Returns color with its alpha scaled by fraction while red, green and blue stay the same.
     * Example: opaque white with fraction 0.4 gives alpha (int)(255 * 0.4) = 102. Any fraction
     * above 1 returns opaque white.
     */
    public int changeAlpha(int color, float fraction) {
        if (fraction>1){
            return getResources().getColor(R.color.white);
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private void initViewPager() {
        // split is cast to ArrayList for the pager adapter, so the list from StringUtil.getSplit
        // has to be that type.
        viewPager.setAdapter(new VPGoodsDetailsAdapter(mContext,(ArrayList<String>) split));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position counts from zero, so the third of five images shows "3/5".
                tv_number.setText((position + 1) + "/" + split.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the counter for the first page, because onPageSelected does not fire for the
        // initial item.
        tv_number.setText("1/" + split.size());
    }

    //*********************************************** 点击事件 ***********************************************

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_left: finish(); break;
            // Passes MainActivity.class to AppManager's finishForActivity.
            case R.id.but_home: AppManager.getAppManager().finishForActivity(MainActivity.class); break;
            case R.id.but_share:case R.id.but_coupon:
                // Debounced by view id, so rapid repeat taps do not send more than one share
                // request.
                if (!ButtonUtils.isFastDoubleClick(v.getId())){
                    // Logged-out users are sent to the register/login entry screen instead.
                    if (UserInfoUtils.getUserId().isEmpty()){
                        RegistLoginEntryActivity.startThisActivity(mContext);
                    }else {
                        if (StringUtil.isBlank(tips)){
                            share(v.getId());
                        }else {
                            ToastUtils.Toast(mContext, tips);
                        }
                    }
                }
                break;
            case R.id.layout_details:
                // Toggles the picture list; the arrow turns to 90 degrees when open and back to 0
                // when closed.
                if (recycler_details.getVisibility() != View.GONE){
                    recycler_details.setVisibility(View.GONE);
                    image_right.setRotation(0);
                }else {
                    recycler_details.setVisibility(View.VISIBLE);
                    image_right.setRotation(90);
                }
                break;
            case R.id.layout_vip:
                MemberPromotionActivity.startThisActivity(mContext);
                break;
            default:break;
        }
    }

    /**
     * Posts a share request whose type is "1" for the share button and "2" for the coupon button.
     * It does nothing before the details have loaded, because the request uses data's goods id and
     * title.
     */
    private void share(int viewId) {
        if (data == null){
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("goodsId", data.getGoodsId());
        hashMap.put("text", data.getTitle());
        if (!UserInfoUtils.getUserId().isEmpty()) {
            hashMap.put("userId", UserInfoUtils.getUserId());
        }
        if (viewId == R.id.but_share) {
            hashMap.put("type", "1");
        } else if (viewId == R.id.but_coupon) {
            hashMap.put("type", "2");
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/goodsShare/v1/share", hashMap, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean bean) {
                // Flag "1" continues with the action of the pressed button, flag "2" starts Taobao
                // authorization with the returned client id, and any other flag does nothing.
                if (bean.getData().getFlag().equals("1")) {
                    if (viewId == R.id.but_share) {
                        // The share screen gets goodsId and type from the Intent together with the
                        // returned tkl and url.
                        CreateShareActivity.startActivity(mContext, goodsId, bean.getData().getTkl(), bean.getData().getUrl(), type);
                    } else if (viewId == R.id.but_coupon) {
                        startTaoBaoDiscountVolume(bean.getData().getTkl());
                    }
                } else if (bean.getData().getFlag().equals("2")) {
                    MainActivity.IntentTaoBaoGrantAuthorization(mContext, bean.getData().getClientId());
                }
            }
        });
    }

    /**
     * Opens the returned tkl as a URL through AlibcTrade, but only if the Taobao app package is
     * installed. The parameters ask for the Taobao client with automatic open type and fall back
     * to the H5 page if the native open fails. Results and exceptions are only logged.
     */
    private void startTaoBaoDiscountVolume(String tkl) {
        if (ShareImageViewUtils.isPkgInstalled(this, "com.taobao.taobao")) {
            try {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

                // The taoke params are built with three empty strings.
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");

                HashMap<String, String> trackParams = new HashMap<>();
                // The cast assumes mContext is an Activity, which holds when it is this screen.
                AlibcTrade.openByUrl((Activity) mContext, "", tkl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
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
                e.printStackTrace();
                RLog.e(TAG, e.getMessage());
            }


        } else {
            // Without the Taobao app installed, only a toast is shown and no trade call is made.
            ToastUtils.Toast(mContext, "您还没有安装淘宝客户端！");
        }
    }

    //*********************************************** 页面跳转 ***********************************************

    public static void startActivity(Context context, String type, String goodsId) {
        // Opens the detail screen with no tips, so share and coupon clicks are allowed for
        // logged-in users.
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goodsId", goodsId); // 商品id
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String type, String goodsId,String tips) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("goodsId", goodsId); // 商品id
        // A non-blank tips value makes share and coupon clicks show this text instead of sending a
        // request.
        intent.putExtra("tips", tips); // 有提示时点击只弹出提示
        context.startActivity(intent);
    }

    //*********************************************** EventBus ***********************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData event) {
        // Refresh events of type "1" or "2" reload the details, which refills the headers and
        // requests the related list again.
        if (event.type.equals("1") || event.type.equals("2")) {//刷新数据
            select_goods_details();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in findViews, so no more refresh events reach this
        // finished screen.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus().getDefault().unregister(this);
        }
        // Calls the Alibc trade SDK's destory method when this screen is destroyed.
        AlibcTradeSDK.destory();
    }

}
