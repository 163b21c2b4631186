/*
 * Builds an invite poster screen and lets the user share it, save it, or share the invite link as
 * text. On start it builds the registration link from the user's invite code, fetches a list of
 * background pictures, then renders a QR code into an off-screen poster view on a worker thread
 * and signals ComboShareHandler with what 1, which fills the ViewPager. Paging changes the
 * poster's background to the selected picture. The share and album buttons render the off-screen
 * poster to a bitmap in doShare, where the one-shot flags isShare and isSave decide whether it
 * goes to ShareAction or to a file and the system gallery. Saving first passes through the
 * generated permission dispatcher.
 */
package com.dorrirex.luck.ui.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.adapter.InvicationAdapter;
import com.dorrirex.luck.ui.my.bean.ShareComboInfo;
import com.dorrirex.luck.ui.my.bean.SharePictureInfo;
import com.dorrirex.luck.ui.my.dialog.Notify1Dialog;
import com.dorrirex.luck.ui.my.widget.InviteLinkPopupWindow;
import com.dorrirex.luck.utils.GalleryTransformer;
import com.dorrirex.luck.utils.SPUtils;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.dataselect.utils.UIHandler;
import com.dorrirex.luck.utils.http.HttpArrayCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.DensityUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ComboShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registration link carrying the invite code; built in findViews before the background request
     * so the success callback can pass it to createQrBitmap.
     */
    private String shareString;

    //分享的组件
    private ViewPager viewPager;
    /**
     * Off-screen poster inflated without a parent; it is never attached to the window and only
     * gets a size when doShare measures and lays it out.
     */
    private RelativeLayout shareView;
    private ImageView shareBg;
    private TextView shareViewCode;
    private ImageView shareViewQr;
    /**
     * Set by doShare from the view's drawing cache, so it is the bitmap held by shareView's cache
     * rather than a separate copy.
     */
    private Bitmap shareViewBitmp;
    /**
     * Created at field initialisation so it exists before the QR worker thread can post to it.
     */
    private ComboShareHandler shareHandler = new ComboShareHandler(this);

    private String cityName;
    private ShareComboInfo shareComboInfo;

    private List<Integer> resourceList = new ArrayList<>();
    private String invicationCode;
    /**
     * Platform chosen by the last share button; must be set before doShare reaches shareMethod.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * One-shot flags read by doShare, which clears only the one it acts on; if both are set,
     * sharing wins and isSave stays set.
     */
    private boolean isShare = false;
    private boolean isSave = false;
    private List<SharePictureInfo> pictureInfoList;
    /**
     * Background picture URLs in server order; ViewPager position n maps to imgList index n, and
     * the same list is handed to the adapter.
     */
    private List<String> imgList = new ArrayList<>();

    public static class ComboShareHandler extends UIHandler<ComboShareActivity> {

        public ComboShareHandler(ComboShareActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // What 1 is sent only after the QR bitmap has been generated, so setAdapter runs with
            // both the background list and the QR in place. The activity is read from the weak
            // reference per message; once it is collected or destroyed, nothing is done.
            ComboShareActivity comboShareActivity = getRef();
            if (msg.what == 1 && comboShareActivity != null && !comboShareActivity.isDestroyed()) {
                comboShareActivity.setAdapter();
            }
        }
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, ComboShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_combo_share;
    }

    @Override
    protected void initData() {

    }

    /**
     * Order matters: shareString must exist before getShareBg's callback uses it, and initView
     * must have set shareViewQr and viewPager before the QR thread and setAdapter touch them.
     */
    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {

        //配置分享地址
        shareString = NovateUtils.Url + "h5/registerDownload.html?code=" + UserInfoUtils.getUserInvicateCode();
        initView();
        getShareBg();


    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        findViewById(R.id.weiXinHaoYou).setOnClickListener(this);
        findViewById(R.id.pengYouQuan).setOnClickListener(this);
        findViewById(R.id.xiangCe).setOnClickListener(this);
        findViewById(R.id.inviteLink).setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(this);
        // Keeps three pages on each side of the current one alive, so neighbouring pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);//缓存
        viewPager.setPageMargin(DensityUtil.dip2px(this, 10));
        viewPager.setPageTransformer(false, new GalleryTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Copies the selected page's picture onto the off-screen poster so the bitmap later
            // rendered by doShare uses the background the user is looking at.
            @Override
            public void onPageSelected(int position) {
                Glide.with(ComboShareActivity.this)
                        .load(imgList.get(position))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                shareView.setBackground(resource);
                            }
                        });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //分享的布局
        shareView = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.view_share_use, null);
        shareViewCode = shareView.findViewById(R.id.code);
        shareViewQr = shareView.findViewById(R.id.qrBitmap);
    }

    @Override
    public void onClick(View v) {
        // The two share buttons render and share at once, while the album button sets isSave and
        // goes through the permission dispatcher, which calls savePicture immediately if storage
        // access is held or after a granted request.
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.pengYouQuan:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                isShare = true;
                doShare();
                break;
            case R.id.weiXinHaoYou:
                shareMedia = SHARE_MEDIA.WEIXIN;
                isShare = true;
                doShare();
                break;
            case R.id.xiangCe:
                isSave = true;
                ComboShareActivityPermissionsDispatcher.savePictureWithPermissionCheck(this);
                break;

            case R.id.inviteLink:
                // Popup positions map as 0 to WEIXIN and 1 to WEIXIN_CIRCLE; any other position
                // does nothing. The link is rebuilt from the current invite code at click time
                // rather than reusing shareString.
                new InviteLinkPopupWindow(mContext, new InviteLinkPopupWindow.onChooseClickListener() {
                    @Override
                    public void onChoose(int pos) {
                        String lingkString = NovateUtils.Url + "h5/registerDownload.html?code=" +
                                UserInfoUtils.getUserInvicateCode();
                        if (pos == 0) {
                            shareLink(SHARE_MEDIA.WEIXIN, lingkString);
                        } else if (pos == 1) {
                            shareLink(SHARE_MEDIA.WEIXIN_CIRCLE, lingkString);
                        }
                    }
                }).show(v);
                break;
        }
    }

    /**
     * Runs on the main thread from the handler. With an empty picture list no adapter is set and
     * the poster keeps its layout background; otherwise picture 0 is applied directly because
     * onPageSelected does not fire for the initial page.
     */
    private void setAdapter() {

        invicationCode = UserInfoUtils.getUserInvicateCode();
        shareViewCode.setText("邀请码：" + invicationCode);

        if (imgList.size() > 0) {
            Glide.with(this)
                    .load(imgList.get(0))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            shareView.setBackground(resource);
                        }
                    });
            viewPager.setAdapter(new InvicationAdapter(this, imgList, shareString, invicationCode));
        }
    }

    /**
     * Generates the QR off the main thread; the parameter shadows the field but receives the same
     * value. On success what 1 triggers setAdapter; on any exception a toast is shown on the UI
     * thread and no adapter is ever set, so the pager stays empty.
     */
    private void createQrBitmap(final String shareString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShareImageViewUtils.Create2QR2((Activity) mContext, shareString, shareViewQr);
                    shareHandler.sendEmptyMessage(1);
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ComboShareActivity.this, "二维码生成失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Package-private so the dispatcher in the same package can call it; it runs only once both
     * storage permissions are held and relies on isSave having been set by the album button.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void savePicture() {
        doShare();
    }

    /**
     * The forward to the dispatcher is what turns a granted request into a call to savePicture;
     * without it the save would never run after the system dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ComboShareActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher on a refusal where the system would still show a rationale; nothing
     * is done, so that save request is dropped.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSavePicturePermisstionDenied() {

    }


    /**
     * The stored flag defaults to true, so the first never-ask refusal only records it and shows
     * nothing; from the second one on, a dialog offers to open this app's settings page.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onReadWritePermisstionNeverAsk() {
        boolean firstDenied = SPUtils.getBool("read_write_permission_firts_denied", true);
        if (firstDenied) {
            SPUtils.putBool("read_write_permission_firts_denied", false);
        } else {
            Notify1Dialog notify1Dialog = new Notify1Dialog(this);
            notify1Dialog.setMsgInfo("请手动打开存储权限");
            notify1Dialog.setOkBtnText("去设置");
            notify1Dialog.setOkClickLisenter(new Notify1Dialog.OkClickLisenter() {
                @Override
                public void onOkClicked() {
                    Intent mIntent = new Intent();
                    mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(mIntent);
                }
            });
            notify1Dialog.show();
        }
    }


    /**
     * Renders the poster at a fixed 600x920 px whatever the screen density, then hands the bitmap
     * to sharing or saving by the pending flag.
     */
    private void doShare() {

        // EXACTLY specs force 600 by 920 on the root regardless of its layout params, and layout
        // then positions children inside that box before the cache is drawn.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(920, View.MeasureSpec.EXACTLY);
        shareView.measure(widthSpec, heightSpec);
        shareView.layout(0, 0, 600, 920);
        shareView.buildDrawingCache();
        shareViewBitmp = shareView.getDrawingCache();

        if (isShare) {
            isShare = false;
            shareMethod();
        } else if (isSave) {
            isSave = false;
            saveBitmap(shareViewBitmp);
        }
    }

    private void shareMethod() {

        final UMImage image = new UMImage(this, shareViewBitmp);
        image.setThumb(image);
        new ShareAction(this).setPlatform(shareMedia)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(ComboShareActivity.this, "分享出错：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(ComboShareActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                    }
                }).share();
    }

    private void shareLink(SHARE_MEDIA share_media, String shareText) {
        new ShareAction(this).setPlatform(share_media)
                .withText(shareText)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(ComboShareActivity.this, "分享出错：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(ComboShareActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                    }
                }).share();
    }


    /**
     * The file name carries a timestamp to the minute, so two saves in the same minute target the
     * same file and the stream overwrites the earlier content; the luck folder under the app's
     * external files directory is created on first use.
     */
    public void saveBitmap(Bitmap bitmap) {

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
            File file = new File(getExternalFilesDir("") + "/luck/" + "桃花宝典_" + formatter.format(Calendar.getInstance().getTime()) + " " + ".jpg");
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            /**写入到文件 保存图片**/
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Reached only after the file was written; any IOException before this point shows the
            // failure toast and skips the gallery update.
            updateToSystemAlbum(this, file);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ComboShareActivity.this, "保存异常", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 更新图库
     */
    private void updateToSystemAlbum(Context context, File file) {
        if (file == null) {
            return;
        }
        //把文件插入到系统图库
        String path = file.getAbsolutePath();
        String name = file.getName();
        try {
            MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), path, name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后发送广播，通知扫描该文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts an empty body. On success each picture URL is appended to imgList in order and QR
     * generation starts; on failure only a toast is shown, so no QR is made and the pager stays
     * empty.
     */
    private void getShareBg() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        InsNovate.getNovate().rxPost(UrlBase.SHARE_BG_LIST, stringObjectHashMap, new HttpArrayCallBack(SharePictureInfo.class) {

            @Override
            public void onFail(String failInfo) {
                Toast.makeText(ComboShareActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object success) {
                pictureInfoList = (List<SharePictureInfo>) success;
                for (int i = 0; i < pictureInfoList.size(); i++) {
                    imgList.add(pictureInfoList.get(i).getPicture());
                }
                createQrBitmap(shareString);
            }
        });
    }


}
