/*
 * Shows a vertically paged, full-screen feed of goods videos in which one shared VideoView is
 * moved into whichever page is visible and played there. A side category list and pull-to-refresh
 * reload the feed from a paged server endpoint. The starting list, position, category and page
 * arrive through the Intent built by start(); findViews wires the views, registers a broadcast
 * receiver for download progress and scrolls to the starting item, and the layout manager's
 * onInitComplete then starts the first playback. Item buttons set the shared bean, url and type
 * fields and pass a storage-permission check into setDownload, whose progress broadcasts decide
 * which dialog follows; other buttons copy order text or request share data that leads to a share
 * screen, an authorization flow or the Alibaba trade SDK. Lifecycle callbacks pause, resume and
 * release the player and unregister the receiver.
 */
package com.dorrirex.luck.ui.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import xyz.doikki.videoplayer.player.VideoView;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.App;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.adapter.DYClassificationExpansionAdapter;
import com.dorrirex.luck.ui.home.adapter.TikTokAdapter;
import com.dorrirex.luck.ui.home.model.GetTaobaoGoodsVideoType;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.SelectGoodsList;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.home.widget.TikTokCopyDialog;
import com.dorrirex.luck.ui.home.widget.TikTokShareDialog;
import com.dorrirex.luck.utils.ClipBoardUtil;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.ShareManager;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.Utils;
import com.dorrirex.luck.utils.cache.PreloadManager;
import com.dorrirex.luck.utils.download.DownloadHelper;
import com.dorrirex.luck.utils.download.FileInfo;
import com.dorrirex.luck.widget.DYLoadingView;
import com.dorrirex.luck.widget.component.OnViewPagerListener;
import com.dorrirex.luck.widget.component.TikTokController;
import com.dorrirex.luck.widget.component.TikTokRenderViewFactory;
import com.dorrirex.luck.widget.component.ViewPagerLayoutManager;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.FilePath;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;
import com.evletor.library.widget.DownloadDialog;
import com.evletor.library.widget.PromptDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher processor generates TikTokActivityPermissionsDispatcher from the
 * annotated methods below; the button handlers and onRequestPermissionsResult call that generated
 * helper.
 */
@RuntimePermissions
public class TikTokActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Used both as the tag of each download task in setDownload and as the receiver's filter
     * action, so the two must stay equal or progress broadcasts are never received.
     */
    private static final String Vidoe_Details = "VidoeDetails";
    /**
     * Default value only; the item buttons overwrite it with the item's video URL before every
     * download they start.
     */
    private String url = "http://203.0.113.10:8080/test-sd.mp4";
    /**
     * Download mode set by the item buttons: "1" means material download (progress dialog, then a
     * saved-to-album prompt) and "2" means share-to-order (share dialog told about completion). It
     * starts empty, and setDownload and the receiver treat anything other than "1" as the share
     * path.
     */
    private String type = "";//1素材下载，2分享下单
    private RecyclerView mRecyclerView;
    private TikTokAdapter mTikTokAdapter;
    private DownloadDialog progress;
    /**
     * Position of the item currently holding mVideoView; it is set only at the end of startPlay
     * and is used to skip replaying the same page and to release the player only for the page that
     * owns it.
     */
    private int mCurPos;
    /**
     * Starting position from the Intent, read once when the layout manager reports onInitComplete.
     */
    private int mIndex;
    private DownloadHelper mDownloadHelper;
    IWXAPI api;
    /**
     * Item whose button was tapped last; the completion prompt and the share dialog callback read
     * its description, so they always copy the text of the most recently tapped item.
     */
    GoodsDataBean bean;
    private TikTokShareDialog dialog;
    private List<GoodsDataBean> data;
    /**
     * Each broadcast carries a FileInfo whose size and location drive the progress dialog; only
     * the complete status goes on to save to the gallery and the mode-specific follow-up.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case Vidoe_Details:
                        FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("example_download_extra");
                        if (progress != null && progress.isShowing())
                            progress.setPercentage(fileInfo.getSize(), fileInfo.getDownloadLocation());
                        if (fileInfo.getDownloadStatus() == FileInfo.DOWNLOAD_STATUS_COMPLETE) {
                            RLog.e(TAG, fileInfo.getFilePath());
                            ShareImageViewUtils.updateVideo(mContext, fileInfo.getFilePath());
                            ToastUtils.Toast(mContext, "下载完成");
                            if (type.equals("1")) {
                                if (progress != null && progress.isShowing()) progress.dismiss();

                                // Material mode: the progress dialog is closed first, then this
                                // prompt offers to copy the order text. The clicked value 1 copies
                                // bean's description and opens WeChat; inside the listener, type
                                // is the button value and hides the type field.
                                PromptDialog dialog = new PromptDialog(mContext, "视频已保存到相册", new PromptDialog.OnDialogClickListener() {
                                    @Override
                                    public void clickListener(String s, int type) {
                                        if (type == 1) {
                                            ClipBoardUtil.copyToClipboard(mContext, bean.getItemdesc());
                                            api.openWXApp();
                                        }
                                    }
                                });
                                dialog.seContent("下单文案已复制");
                                dialog.setTextCancleBtn("确定");
                                dialog.setTextSureBtn("去微信粘贴");
                                dialog.showDialog();
                            } else {
                                // Share mode: dialog here is the TikTokShareDialog field, because
                                // the local PromptDialog exists only in the other branch. It is
                                // told about completion only while it is still showing.
                                if (dialog != null && dialog.isShowing()) dialog.onDownloadComplete();
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Category sent with every feed request; replaced when an entry in the category list is
     * chosen.
     */
    private String catId;
    private String themeMenuId;
    /**
     * Zero-based page for the next feed request; onRefresh resets it, and it advances only after a
     * full page arrives.
     */
    private int page = 0;
    private DYClassificationExpansionAdapter adapter;
    private RecyclerView recycler_open;
    private View layout_open;
    private View lyout_but;
    private ImageView image_type;
    private SwipeRefreshLayout swipe_view;
    /**
     * Set once a page returns fewer than 20 items; it blocks further loading at the last item
     * until onRefresh clears it.
     */
    private boolean isLoadEnd = false;
    private TextView tv_name;
    private String name;
    private DYLoadingView dy3;
    private TikTokController mController;
    protected VideoView mVideoView;

    /**
     * Packs the caller's state so the feed opens where the caller left off. The list travels as a
     * Serializable extra, so GoodsDataBean and the list implementation must be serializable; page
     * should be the next page the caller would request.
     */
    public static void start(Context context, int position, String catId, String themeMenuId, String name, List<GoodsDataBean> data, int page) {
        Intent i = new Intent(context, TikTokActivity.class);
        i.putExtra("position", position);
        i.putExtra("catId", catId);
        i.putExtra("themeMenuId", themeMenuId);
        i.putExtra("name", name);
        i.putExtra("data", (Serializable) data);
        i.putExtra("page", page);
        context.startActivity(i);
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, App.APP_ID, false);
        StatusBarUtil.changStatusIconCollor(this, false);
        view_head.setVisibility(View.GONE);
        mVideoView = new VideoView(this);
        //设置渲染视图工厂，自定义渲染View
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        // Looping keeps a video replaying for as long as its page stays on screen.
        mVideoView.setLooping(true);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        initRecyclerView();
        dy3 = findViewById(R.id.dy3);
        lyout_but = findViewById(R.id.lyout_but);
        tv_name = findViewById(R.id.tv_name);
        image_type = findViewById(R.id.image_type);
        layout_open = findViewById(R.id.layout_open);
        findViewById(R.id.image_guanbi).setOnClickListener(this);
        lyout_but.setOnClickListener(this);
        // Registers the download receiver that onDestroy unregisters.
        initDownload();

        Intent intent = getIntent();
        mIndex = intent.getIntExtra("position", 0);
        page = intent.getIntExtra("page", 0);
        // Unchecked cast; the extra is expected to be the list written by start().
        data = (List<GoodsDataBean>) intent.getSerializableExtra("data");
        catId = intent.getStringExtra("catId");
        themeMenuId = intent.getStringExtra("themeMenuId");
        name = intent.getStringExtra("name");

        adapter.setType(catId);
        tv_name.setText(name);
        mTikTokAdapter.setNewData(data);
        // Only positions the list; playback starts later from onInitComplete once layout is done.
        mRecyclerView.scrollToPosition(mIndex);

        // Loads the category list separately from the feed; the feed itself comes from the Intent
        // until a refresh.
        get_taobao_goods_video_type();
    }

    private void initDownload() {
        mDownloadHelper = DownloadHelper.getInstance();
        //创建广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Vidoe_Details);
        registerReceiver(receiver, intentFilter);
    }

    private void initRecyclerView() {
        swipe_view = findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recyclerview);
        recycler_open = findViewById(R.id.recycler_open);
        recycler_open.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DYClassificationExpansionAdapter();
        recycler_open.setAdapter(adapter);
        // Choosing a category switches catId, highlights the entry, collapses the panel through
        // isOpen and reloads page 0 through onRefresh. Inside the lambda, adapter is the
        // parameter, so this.adapter names the field.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            GetTaobaoGoodsVideoType.DataBean item = this.adapter.getItem(position);
            catId = item.getCatId();
            this.adapter.setType(item.getCatId());
            tv_name.setText(item.getCatName());
            this.adapter.notifyDataSetChanged();
            isOpen();
            onRefresh();
        });

        mTikTokAdapter = new TikTokAdapter();
        progress = new DownloadDialog(mContext, "下载视频中");
        // Shown during share-mode downloads. Callback value 0 copies the current bean's
        // description and opens WeChat when the com.tencent.mm package is installed; otherwise it
        // only shows a toast.
        dialog = new TikTokShareDialog(mContext, type -> {
            if (type == 0) {
                if (ShareManager.isAppAvilible(mContext, "com.tencent.mm")) {
                    ClipBoardUtil.copyToClipboard(mContext, bean.getItemdesc());
                    api.openWXApp();
                } else {
                    Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();

                }

            }
        });

        // The fast-double-click guard is keyed by view id, so rapid repeats of the same button are
        // dropped. bean is stored first because every branch and the later download and dialog
        // callbacks read it.
        mTikTokAdapter.setOnItemButClickListener((bean, id, position) -> {
            if (!ButtonUtils.isFastDoubleClick(id)) {
                this.bean = bean;
                switch (id) {
                    case R.id.tv_dy_material://素材下载
                        url = bean.getDyVideoUrl();
                        type = "1";
                        // url and type must be set before this call, because the generated check
                        // ends in onAgreedSaveAlbum, which downloads the url field in the mode
                        // given by type.
                        TikTokActivityPermissionsDispatcher.onAgreedSaveAlbumWithPermissionCheck(this);
                        break;
                    case R.id.tv_dy_share://抖音分享
                        url = bean.getDyVideoUrl();
                        type = "2";
                        TikTokActivityPermissionsDispatcher.onAgreedSaveAlbumWithPermissionCheck(this);
                        break;
                    case R.id.tv_dy_copywriting://下单文案
                        new TikTokCopyDialog(mContext, this.bean.getItemdesc(), new TikTokCopyDialog.OnDialogClickListener() {
                            @Override
                            public void clickListener(int type) {
                                if (type == 0) {
                                    if (ShareManager.isAppAvilible(mContext, "com.tencent.mm")) {
                                        ClipBoardUtil.copyToClipboard(mContext, TikTokActivity.this.bean.getItemdesc());
                                        api.openWXApp();
                                    } else {
                                        Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }).showDialog();
                        break;
                    // Both buttons go through share(), which tells them apart by the view id
                    // passed as its type.
                    case R.id.tv_share:
                    case R.id.tv_car:
                        share(this.bean, id);
                        break;
                }
            }
        });

        // Pages the feed one item per screen and reports initialisation, page release and page
        // selection to the listener below.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // The first playback waits for layout, because startPlay reads the first attached
                // child.
                startPlay(mIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Pages leaving the screen release the player only if they own it, so the release
                // of a neighbouring page does not stop the video.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // When the playing item is the last one loaded, the next page is fetched with the
                // loading view shown, unless isLoadEnd is set. For example, with 20 items loaded
                // and mCurPos 19, select_goods_list requests the current page value. The guard
                // keyed on mCurPos throttles repeat triggers.
                if (!ButtonUtils.isFastDoubleClick(mCurPos)) {
                    if (mCurPos == mTikTokAdapter.getData().size() - 1) {
                        if (!isLoadEnd) {
                            dy3.setVisibility(View.VISIBLE);
                            dy3.start();
                            select_goods_list();
                        } else {
                            ToastUtils.Toast(mContext, "没有更多数据");
                        }
                    }
                }
                // Settling back on the page already playing leaves playback untouched.
                if (mCurPos == position) return;
                startPlay(position);
            }
        });
        mRecyclerView.setAdapter(mTikTokAdapter);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Takes the first attached child as the visible page, because the paging layout keeps one full
     * page on screen; the adapter stores its VideoHolder as the view's tag.
     */
    private void startPlay(int position) {
        //我们把每一条视频看做是一个单独的Item，播放的时候不用再关心是第几个Item,只需要把当前的Item的容器拿到
        View itemView = mRecyclerView.getChildAt(0);
        TikTokAdapter.VideoHolder viewHolder = (TikTokAdapter.VideoHolder) itemView.getTag();

        // Releasing and detaching first lets the single VideoView move to the new container;
        // adding a view that still has a parent throws in Android.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);

        GoodsDataBean item = mTikTokAdapter.getItem(position);
        // Playback uses the URL returned by PreloadManager for the item's video URL rather than
        // the raw item URL.
        String playUrl = PreloadManager.getInstance(this).getPlayUrl(item.getDyVideoUrl());
        mVideoView.setUrl(playUrl);
        // The page's TikTokView joins the controller so it follows the player state; index 0
        // places the video beneath the page's other children.
        mController.addControlComponent(viewHolder.mTikTokView, true);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        mCurPos = position;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher routes the result to onAgreedSaveAlbum, onRefusedSaveAlbum or
        // onNoMoreReminderSaveAlbum.
        TikTokActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only after both storage permissions are granted, and downloads whatever url the last
     * button tap stored.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onAgreedSaveAlbum() {
        setDownload(url);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onRefusedSaveAlbum() {
        ToastUtils.Toast(mContext, "您未同意权限无法操作");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNoMoreReminderSaveAlbum() {
        ToastUtils.Toast(mContext, "请手动打开权限");
    }

    /**
     * A blank url stops here with a toast. Type "1" shows the progress dialog; otherwise the share
     * dialog opens and cannot be cancelled, so it stays until the receiver reports completion.
     */
    private void setDownload(String url) {
        try {
            if (StringUtil.isBlank(url)) {
                ToastUtils.Toast(mContext, "下载失败，没有视频路径");
                return;
            }
            if (type.equals("1")) progress.show();
            else {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.showDialog();
            }
            RLog.e(TAG, "url=" + url);
            // Names the file by the current milliseconds, so each download writes a new file;
            // 1234567 would give "1234567.mp4" in the "luck" directory that FilePath provides.
            String name = System.currentTimeMillis() + ".mp4";
            File saveFile = new File(FilePath.getFilePath(mContext, "luck"), name);
            RLog.e(TAG, "name=" + name + ";path=" + saveFile.getPath());
            // The Vidoe_Details tag sends this task's progress to the receiver registered in
            // initDownload.
            mDownloadHelper.addTask(url, saveFile, Vidoe_Details).submit(mContext);
            ToastUtils.Toast(mContext, "开始下载");
        } catch (Exception e) {
            // Only the progress dialog is closed here; in share mode the share dialog stays open.
            if (progress != null && progress.isShowing()) progress.dismiss();
            ToastUtils.Toast(mContext, "下载失败");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        page = 0;
        isLoadEnd = false;
        select_goods_list();
    }

    /**
     * Sends userId only when it is non-empty, together with catId, page as a string and
     * themeMenuId.
     */
    private void select_goods_list() {
        HashMap<String, Object> map = new HashMap<>();
        if (!UserInfoUtils.getUserId().isEmpty())
            map.put("userId", UserInfoUtils.getUserId());

        map.put("catId", catId);
        map.put("page", page + "");
        map.put("themeMenuId", themeMenuId);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", map, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // Every failure ends the refresh spinner and the loading view so that the user can
                // try again.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                dy3.setVisibility(View.GONE);
                dy3.stop();
            }

            @Override
            public void onSuccee(SelectGoodsList goodsList) {
                // An active refresh or page 0 replaces the list; any other response is appended to
                // it.
                if (swipe_view.isRefreshing() || page == 0) {
                    swipe_view.setRefreshing(false);
                    mTikTokAdapter.setNewData(goodsList.getData());
                } else {
                    mTikTokAdapter.addData(goodsList.getData());
                }
                dy3.setVisibility(View.GONE);
                dy3.stop();
                // A page with fewer than 20 items marks the end. With 20 items, page advances by
                // one; with 7, isLoadEnd becomes true and page stays, so reaching the last item
                // shows "no more data" instead of loading.
                isLoadEnd = goodsList.getData().size() < 20;
                if (!isLoadEnd) page++;
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_tik_tok;
    }

    /**
     * The close button finishes the activity; the category button toggles the panel.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_guanbi:
                finish();
                break;
            case R.id.lyout_but:
                isOpen();
                break;
        }
    }

    /**
     * Toggles the category panel and turns the arrow icon to 180 degrees when opening and back to
     * 0 when closing.
     */
    private void isOpen() {
        if (layout_open.getVisibility() == View.VISIBLE) {
            layout_open.setVisibility(View.GONE);
            image_type.setRotation(0);
        } else {
            image_type.setRotation(180);
            layout_open.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends an empty parameter map; the result fills the category adapter, and errors only show a
     * toast.
     */
    private void get_taobao_goods_video_type() {
        HashMap<String, Object> map = new HashMap<>();
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_taobao_goods_video_type", map, false, new NovateUtils.setRequestReturn<GetTaobaoGoodsVideoType>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(GetTaobaoGoodsVideoType videoTypes) {
                adapter.setNewData(videoTypes.getData());
            }
        });
    }

    /**
     * type is the clicked view id, sent as "1" for share or "2" for buy. In the reply, flag "1"
     * continues to the share screen or the trade page using tkl, flag "2" opens authorization with
     * clientId, and any other flag does nothing.
     */
    private void share(GoodsDataBean goods, int type) {
        if (goods == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goods.getGoodsId());
        map.put("text", goods.getTitle());
        if (!UserInfoUtils.getUserId().isEmpty()) map.put("userId", UserInfoUtils.getUserId());
        if (type == R.id.tv_share) {//分享
            map.put("type", "1");
        } else if (type == R.id.tv_car) {//购买
            map.put("type", "2");
        }
        NovateUtils.getInstance().Post(mContext, "ht/api/goodsShare/v1/share", map, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean bean) {
                if (bean.getData().getFlag().equals("1")) {//授权通过
                    if (type == R.id.tv_share) { //分享
                        CreateShareActivity.startActivity(mContext, goods.getGoodsId(), bean.getData().getTkl(), bean.getData().getUrl(), goods.getType());
                    } else if (type == R.id.tv_car) {//购买
                        startTaoBaoDiscountVolume(bean.getData().getTkl());
                    }
                } else if (bean.getData().getFlag().equals("2")) {//未授权
                    MainActivity.IntentTaoBaoGrantAuthorization(mContext, bean.getData().getClientId());
                }
            }
        });
    }

    /**
     * Opens url through AlibcTrade only when the com.taobao.taobao package is installed.
     * OpenType.Auto is used, and a failed native open falls back to the H5 page; the taoke
     * parameters are empty strings and the callbacks only log.
     */
    private void startTaoBaoDiscountVolume(String url) {
        if (ShareImageViewUtils.isPkgInstalled(mContext, "com.taobao.taobao")) {
            try {
                AlibcShowParams showParams = new AlibcShowParams();
                showParams.setOpenType(OpenType.Auto);
                showParams.setClientType("taobao");
                showParams.setBackUrl("alisdk://");
                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
                Map<String, String> trackParams = new HashMap<>();

                AlibcTrade.openByUrl((Activity) mContext, "", url, null,
                        new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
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
            ToastUtils.Toast(mContext, "您还没有安装淘宝客户端！");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the single player along with the activity lifecycle, so the video
        // stops while the screen is hidden.
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and unregisters the download receiver. The catch absorbs the
        // IllegalArgumentException that Android throws when a receiver is not registered.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }

        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }

    }

}
