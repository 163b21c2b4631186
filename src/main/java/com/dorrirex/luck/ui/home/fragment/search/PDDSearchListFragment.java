/*
 * Shows keyword search results as a paged list with pull-to-refresh and load-more, and turns a tap
 * on a result into a product link that is opened or shared. The four header labels set a sort mode
 * and a coupon filter in fields that setType, list_super_goods and the refresh, load-more and
 * event handlers all share; each change resets page to 0 and reloads. list_super_goods builds its
 * request from name, sort, the toggles and page, and its success handler replaces page for the
 * next load-more. A row tap fetches a link through get_pdd_goods_link, which then opens it in an
 * installed app or a browser, or passes it to the share dialog.
 */
package com.dorrirex.luck.ui.home.fragment.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.adapter.PddMallListAdapter;
import com.dorrirex.luck.ui.home.model.GetPddGoodsLink;
import com.dorrirex.luck.ui.home.model.PddDataBean;
import com.dorrirex.luck.ui.home.model.PinduoduoListBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.DialogHelper;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseFragment;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.StringUtil;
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

public class PDDSearchListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    /**
     * Current search keyword; a blank value makes list_super_goods stop before any request.
     */
    private String name = "";
    /**
     * Selected sort mode, 1 to 3, set by setType and mapped to a sortType value in
     * list_super_goods.
     */
    private int sort = 1;
    /**
     * Direction toggles for sort modes 2 and 3; each flips on repeated taps of its label and is
     * cleared when another sort mode is chosen.
     */
    private boolean type_2 = false;
    private boolean type_3 = false;
    /**
     * Coupon filter toggle from the fourth label; it is independent of the sort mode and is sent
     * as isCoupon 1 or 0.
     */
    private boolean type_4 = false;
    public String TAG = "SearchListFragment";
    /**
     * Page number sent with the next request; reset to 0 for a fresh load and replaced after each
     * successful one.
     */
    private int page = 0;
    private SwipeRefreshLayout swipe_view;
    private RecyclerView recyclerview;
    private PddMallListAdapter adapter;
    private TextView tv_type_1;
    private TextView tv_type_2;
    private TextView tv_type_3;
    private TextView tv_type_4;

    /**
     * A null keyword is returned as an empty string, so callers never get null.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    /**
     * Stores the keyword without loading, so a later setData with the same value does not reload;
     * returns this for chaining.
     */
    public PDDSearchListFragment setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    protected void findViews(View view, Bundle savedInstanceState) {
        initView(view);
    }

    private void initView(View view) {
        // Registration here is paired with the unregister in onDestroy, and lets onEventMainThread
        // receive RefreshData events.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = view.findViewById(R.id.recyclerview);
        swipe_view = view.findViewById(R.id.swipe_view);
        tv_type_1 = view.findViewById(R.id.tv_type_1);
        tv_type_2 = view.findViewById(R.id.tv_type_2);
        tv_type_3 = view.findViewById(R.id.tv_type_3);
        tv_type_4 = view.findViewById(R.id.tv_type_4);
        tv_type_1.setOnClickListener(this);
        tv_type_2.setOnClickListener(this);
        tv_type_3.setOnClickListener(this);
        tv_type_4.setOnClickListener(this);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PddMallListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more calls onLoadMoreRequested, which sends the current page value unchanged.
        adapter.setOnLoadMoreListener(this, recyclerview);
        // Row tap: a user with no id is sent to login; otherwise the row's link is fetched with
        // type "1" to open it. this.adapter is needed because the lambda's first parameter shadows
        // the field.
        adapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (UserInfoUtils.getUserId().isEmpty()) {
                RegistLoginEntryActivity.startThisActivity(mContext);
            } else {
                PddDataBean pddListBean = this.adapter.getData().get(position);
                get_pdd_goods_link(pddListBean.getGoodsInfo().getGoodsId(), "1", pddListBean);
            }
        });
        // A child view tap follows the same login check but passes type "2", which shares the link
        // instead of opening it.
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {
            if (UserInfoUtils.getUserId().isEmpty()) {
                RegistLoginEntryActivity.startThisActivity(mContext);
            } else {
                PddDataBean bean = this.adapter.getData().get(position);
                get_pdd_goods_link(bean.getGoodsInfo().getGoodsId(), "2", bean);
            }
        });
        adapter.setHeaderFooterEmpty(true, true);
        // Starts in sort mode 1, which styles the labels and triggers the first load; with a blank
        // keyword that load ends at once.
        setType(1);
    }

    /**
     * Posts userId and goodsId to fetch a product link; type "1" opens the returned link, any
     * other value shares it using bean for title, picture and description.
     */
    private void get_pdd_goods_link(String goodsId, final String type, PddDataBean bean) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", UserInfoUtils.getUserId());
        hashMap.put("goodsId", goodsId);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_pdd_goods_link", hashMap, false, new NovateUtils.setRequestReturn<GetPddGoodsLink>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(GetPddGoodsLink data) {
                // Only the first returned entry's mobile URL is used; with none there is no address.
                if (data.getData().isEmpty()) {
                    ToastUtils.Toast(mContext, "地址为空");
                    return;
                }
                String url = data.getData().get(0).getMobileUrl();
                // Open case: if the app with that package name is installed the link goes to
                // startPdd, otherwise to a browser through startUrl.
                if (type.equals("1")) {
                    if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.xunmeng.pinduoduo")) {
                        startPdd(url);
                    } else {
                        startUrl(url);
                    }
                } else {
                    shareUrl(url, bean);
                }
            }
        });
    }

    // Strips the mobile web host and opens the remaining path in the Pinduoduo app
    private void startPdd(String url) {
        CharSequence path = null;
        if (url.startsWith("https://mobile.yangkeduo.com")) {
            // 28 and 27 are the lengths of the https and http prefixes tested here, so path keeps
            // everything after the host; the prefix followed by "/a" leaves "/a".
            path = url.subSequence(28, url.length());
        } else if (url.startsWith("http://mobile.yangkeduo.com")) {
            path = url.subSequence(27, url.length());
        }
        RLog.e("PDDSearchList", "pinduoduo://com.xunmeng.pinduoduo" + path);
        // The remaining path is appended to a custom scheme URI and opened with ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("pinduoduo://com.xunmeng.pinduoduo" + path)));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_list_search;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 0 with the current keyword and filters.
        page = 0;
        list_super_goods();
    }

    /**
     * Reloads from page 0 only when the keyword differs from the stored one, so repeating the same
     * keyword does nothing. name must not be null, since equals is called on it.
     */
    public void setData(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            page = 0;
            list_super_goods();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the page value left by the last successful load in list_super_goods.
        list_super_goods();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
     * Applies a label tap: updates sort and the toggles, restyles the labels with getTuPian, then
     * reloads from page 0. From mode 1, a first tap on tv_type_2 sets type_2 true and sends
     * sortType 9, a second tap sets it false and sends 10, and a tap on tv_type_3 then clears
     * type_2, sets type_3 true and sends 6.
     */
    private void setType(int type) {
        switch (type) {
            case 1:
                sort = 1;
                type_2 = false;
                type_3 = false;
                // -1 leaves tv_type_1's drawable as it is and only changes its color.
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
            // Case 4 flips only the coupon filter and leaves sort and the direction toggles
            // unchanged, yet it still reloads from page 0.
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

    /**
     * Loads one page of results for name. It returns without any request when the keyword is
     * blank, and then clears the refresh spinner.
     */
    private void list_super_goods() {
        if (StringUtil.isBlank(name)) {
            swipe_view.setRefreshing(false);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // Maps sort and its direction toggle to sortType; a sort outside 1 to 3 would add none,
        // but setType only assigns these three.
        switch (sort) {
            case 1:
                hashMap.put("sortType", "0");
                break;
            case 2:
                if (type_2) {
                    hashMap.put("sortType", "9");
                } else {
                    hashMap.put("sortType", "10");
                }
                break;
            case 3:
                if (type_3) {
                    hashMap.put("sortType", "6");
                } else {
                    hashMap.put("sortType", "7");
                }
                break;
        }
        if (type_4) {
            hashMap.put("isCoupon", "1");
        } else {
            hashMap.put("isCoupon", "0");
        }
        hashMap.put("kw", name);
        hashMap.put("page", page + "");
        // userId is sent only for a logged-in user; guests search without it.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            hashMap.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/pdd_so", hashMap, false, new NovateUtils.setRequestReturn<PinduoduoListBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // On failure the spinner is stopped and loadMoreFail takes the adapter out of its
                // loading state.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(PinduoduoListBean data) {
                // EmptyViewUtils.changeRefreshState updates the adapter and spinner with the
                // returned items, and its return value becomes the page the next load-more sends.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, data.getData(), 20, 0);
                try {
                    // The empty view is set after the data, and any exception while building it is
                    // only printed.
                    adapter.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), "未找到该商品的优惠券"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always sets the text color; when res is not -1 it also puts that drawable at the right end
     * at its intrinsic size, replacing any right drawable.
     */
    private void getTuPian(TextView text, int res, int color) {
        if (res != -1) {
            Drawable drawable = getResources().getDrawable(res);
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        text.setTextColor(color);
    }

    /**
     * Runs on the main thread; a RefreshData event of type "1" or "2" reloads from page 0, and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData event) {
        if (event.type.equals("1") || event.type.equals("2")) {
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
     * Opens the share dialog whose two actions share the link to SHARE_MEDIA.WEIXIN or
     * WEIXIN_CIRCLE; mContext must be an Activity for the cast.
     */
    private void shareUrl(String url, PddDataBean bean) {
        DialogHelper.newShareDialog((Activity) mContext, () -> getYouMeng(SHARE_MEDIA.WEIXIN, url,bean), () -> getYouMeng(SHARE_MEDIA.WEIXIN_CIRCLE, url,bean));
    }

    /**
     * Builds a web share from the link and the goods name, description and image, and sends it
     * through ShareAction with umShareListener; a null bean shares nothing and any exception is
     * only logged.
     */
    private void getYouMeng(SHARE_MEDIA share_media, String url,PddDataBean bean) {
        if (bean == null) {

            return;
        }
        try {
            UMImage image = new UMImage(mContext, bean.getGoodsInfo().getGoodsImageUrl());
            UMWeb web = new UMWeb(url);
            web.setTitle(bean.getGoodsInfo().getGoodsName());
            web.setThumb(image);
            web.setDescription(bean.getGoodsInfo().getGoodsDesc());

            new ShareAction((Activity) mContext).withMedia(web).setPlatform(share_media).setCallback(umShareListener).share();
        } catch (Exception ex) {
            RLog.e("InviteDoctorActivity", "分享报错");
        }
    }

    /**
     * Reports the share outcome as a toast; on error it picks one of two messages depending on
     * ShareImageViewUtils.isWeixinAvilible.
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

    /**
     * Opens the link with ACTION_VIEW in whatever app handles it; an empty link shows a toast
     * instead.
     */
    private void startUrl(String url) {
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

}
