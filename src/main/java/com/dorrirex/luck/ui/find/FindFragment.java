/*
 * Shows a paged feed of items with pull-to-refresh and load-more. Each item row offers share,
 * coupon and copy buttons and opens a detail screen when tapped. A button tap passes through a
 * double-tap guard, a login check and a storage-permission check before share posts to the share
 * endpoint. The reply's flag then leads to a share dialog, opening Taobao, a copy dialog, or
 * Taobao authorisation. The page counter is shared by the first load, refresh and load-more: it is
 * reset to 0 on the first load and on refresh, and after each successful load it takes the value
 * returned by EmptyViewUtils.changeRefreshState.
 */
package com.dorrirex.luck.ui.find;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.dorrirex.luck.ui.find.adapter.FindAdapter;
import com.dorrirex.luck.ui.find.bean.SelectedItem;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.ClipBoardUtil;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.ShareManager;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.ninegrid.NineGridView;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public String TAG = "FindFragment";
    private RecyclerView recyclerview;
    private FindAdapter adapter;
    private SwipeRefreshLayout swipe_view;
    /**
     * This value is sent as the "page" parameter. Only initData, onRefresh and a successful load
     * change it, and a failed load leaves it as it was.
     */
    private int page = 0;//默认开始为0 ,当时页面为第几页
    /**
     * WeChat handle made in initView. It is used only to open the WeChat app from the share and
     * copy dialogs.
     */
    private IWXAPI api;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String s) {
    }

    private void initView(View v) {
        CommonTitleView common_name = v.findViewById(R.id.common_name);
        common_name.setleftContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        common_name.setTextColor(R.color.white);
        StatusBarUtil.setStatus(mContext, common_name);
        common_name.setTitle("发现");
        // The third argument tells the WeChat SDK not to check the app signature.
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", false);
        recyclerview = v.findViewById(R.id.recyclerview);
        swipe_view = v.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FindAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消阴影
        View headView = View.inflate(mContext, R.layout.item_adapter_head, null);
        // The header view is added to the adapter and is not part of its data list.
        adapter.addHeaderView(headView);//添加头部
        //recyclerview 设置线
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        recyclerview.addItemDecoration(mDividerItemDecoration);
        // Reaching the end of the list calls onLoadMoreRequested, which fetches the page that page
        // currently holds.
        adapter.setOnLoadMoreListener(this, recyclerview);
        // The image loader is set through a static call on NineGridView, before any rows are
        // bound.
        NineGridView.setImageLoader(new GlideImageLoader());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes every entry in the adapter data is a SelectedItem.DataBean,
                // which is the type the list request fills it with.
                SelectedItem.DataBean dataBean = (SelectedItem.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    // All three buttons go through the same guards, and share receives the clicked
                    // view id to choose what happens next.
                    case R.id.tv_share://分享
                    case R.id.tv_car://优惠券
                    case R.id.tv_copy://复制
                        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                            // A guest is sent to the login entry screen and the tap goes no
                            // further.
                            if (UserInfoUtils.getUserId().isEmpty()) {
                                RegistLoginEntryActivity.startThisActivity(mContext);
                                return;
                            }
                            // If either storage permission is missing, both are requested with
                            // code 100 and the tap ends there. Nothing here resumes the share
                            // after the user grants them, so the user has to tap again.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                return;
                            }
                            share(dataBean, view.getId());
                        }
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectedItem.DataBean dataBean = (SelectedItem.DataBean) adapter.getData().get(position);
                // A tap on the row itself opens the detail screen, with no login or permission
                // check.
                GoodsDetailsActivity.startActivity(mContext, dataBean.getType(), dataBean.getItemid());
            }
        });
    }

    /**
     * The type argument is the clicked view id, not a server code. The share and copy buttons both
     * send "1" and the coupon button sends "2", so the server cannot tell share from copy. The
     * difference only shows in how the reply is handled.
     */
    private void share(SelectedItem.DataBean dataBean, int type) {
        if (dataBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", dataBean.getItemid());
        params.put("text", dataBean.getTitle());
        // Callers have already required a login, so userId is normally present here.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            params.put("userId", UserInfoUtils.getUserId());//用户ID
        }
        if (type == R.id.tv_share) {
            params.put("type", "1");//1分享，2优惠券
        } else if (type == R.id.tv_car) {
            params.put("type", "2");
        } else if (type == R.id.tv_copy) {
            params.put("type", "1");//1分享，2优惠券
        }
        NovateUtils.getInstance().Post(mContext, BaseUrl.share, params, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(final ShareBean response) {
                // Flag "1" carries out the tapped action with the returned token. Flag "2" starts
                // Taobao authorisation with the returned client id. Any other flag ends the tap
                // with no feedback.
                if (response.getData().getFlag().equals("1")) {
                    if (type == R.id.tv_share) {
                        // Image URLs come from splitting the item's itempic string. In the copy
                        // text, each "&lt;br&gt;" sequence becomes a real line break. The cast
                        // assumes StringUtil.getSplit returns an ArrayList.
                        FindShareDialog dialog = new FindShareDialog(mContext, (ArrayList<String>) StringUtil.getSplit(dataBean.getItempic()), dataBean.getCopy_content().replaceAll("&lt;br&gt;", "\n"), new FindShareDialog.OnDialogClickListener() {
                            @Override
                            public void clickListener(int i) {
                                // Only the share button, index 0, acts. When WeChat is present,
                                // the app opens WeChat and then shows the copy dialog for the
                                // token, so that dialog appears when the user comes back.
                                if (i == 0) {
                                    if (!ShareManager.isAppAvilible(mContext, "com.tencent.mm")) {
                                        Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    api.openWXApp();
                                    CopyShow(response.getData().getTkl());
                                }
                            }
                        });
                        dialog.showDialog();
                    } else if (type == R.id.tv_car) {
                        // The coupon action hands the returned token straight to Taobao as the URL
                        // to open.
                        startTaoBaoDiscountVolume(response.getData().getTkl());
                    } else if (type == R.id.tv_copy) {
                        CopyShow(response.getData().getTkl());
                    }
                } else if (response.getData().getFlag().equals("2")) {
                    MainActivity.IntentTaoBaoGrantAuthorization(mContext, response.getData().getClientId());
                }
            }

            // Every "￥" is removed from the token, both for the text shown and for the text
            // copied, so the clipboard holds exactly the sentence the dialog displays. For
            // example, the token ￥abc￥ becomes "fuzhi@(abc)进入【Tao宝】". The close icon, index 1,
            // only dismisses the dialog.
            private void CopyShow(String s) {
                FindCopyDialog dialog = new FindCopyDialog(mContext, s.replaceAll("￥", ""), new FindCopyDialog.OnDialogClickListener() {
                    @Override
                    public void clickListener(int i) {
                        if (i == 0) {
                            if (!ShareManager.isAppAvilible(mContext, "com.tencent.mm")) {
                                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The text is copied before WeChat opens, so it is already on the
                            // clipboard when the user pastes it there.
                            ClipBoardUtil.copyToClipboard(mContext, "fuzhi@" + "(" + s.replaceAll("￥", "") + ")进入【Tao宝】");
                            api.openWXApp();
                        }
                    }
                });
                dialog.showDialog();
            }
        });
    }

    private void startTaoBaoDiscountVolume(String s) {
        // Without the Taobao package installed, the user only sees a toast and nothing opens.
        if (ShareImageViewUtils.isPkgInstalled(getActivity(), "com.taobao.taobao")) {
            try {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                // Open type Auto lets the SDK choose how the page opens, and if native opening
                // fails it falls back to the web page.
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                // The tracking ids and the trackParams map are left empty.
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                Map<String, String> trackParams = new HashMap<>();
                // This casts the fragment's context to Activity. Both callbacks only log, so the
                // user gets no message when opening fails.
                AlibcTrade.openByUrl((Activity) mContext, "", s, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        AlibcLogger.i(TAG, "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                RLog.e(TAG, ex.getMessage());
            }
        } else {
            ToastUtils.Toast(mContext, "您还没有安装淘宝客户端！");
        }
    }

    /**
     * First lazy load. It always starts again from page 0, whatever page held before.
     */
    @Override
    protected void initData() {
        page = 0;
        select_activity_list();
    }

    private void select_activity_list() {
        HashMap<String, String> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }
        // The page number is sent as a decimal string, for example page 2 becomes "2".
        map.put("page", page + "");
        NovateUtils.getInstance().Post(mContext, BaseUrl.select_haoDanKu_list, map, false, new NovateUtils.setRequestReturn<SelectedItem>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // On error the refresh spinner is stopped and the load-more footer offers a retry;
                // page is left unchanged, so the retry asks for the same page again.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(SelectedItem dataList) {
                // The helper receives the adapter, the refresh view, the current page, the
                // returned items, and the fixed numbers 10 and 0. Its return value becomes the
                // page that the next load-more request sends.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, dataList.getData(), 10, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 0, and the helper is then given page 0 along with the new
        // data.
        page = 0;
        select_activity_list();
    }

    @Override
    public void onLoadMoreRequested() {//加载更多
        select_activity_list();
    }

    /**
     * Feeds NineGridView cells through ImageLoaderUtils.loadCache, passing the same error drawable
     * for both fallback images. It uses the fragment's mContext and ignores the context argument.
     */
    private class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            ImageLoaderUtils.loadCache(mContext, url, R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            // No cached bitmap is ever offered, so the grid always falls back to its own loading.
            return null;
        }
    }
}
