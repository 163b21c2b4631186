/*
 * Shows a share screen for one product: it fetches the product's details by the id and type passed
 * in the launching intent, fills a text block and a share card with them, and builds a QR image
 * from the passed url. Six checkboxes pick which text lines show and are copied, and their states
 * persist in UserConfig. A two-column grid lets the user pick product images. Save and share first
 * get the needed runtime permissions, then run MyTask, which downloads the main picture off the
 * main thread and, back on it, saves or shares the composed card along with the picked images. The
 * product data, the share flag and the progress dialog are shared by the click handlers, the
 * permission callbacks and MyTask.
 */
package com.dorrirex.luck.ui.home.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.App;
import com.dorrirex.luck.ui.home.adapter.CreateShareAdapter;
import com.dorrirex.luck.ui.home.model.CreateShareBean;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.SelectGoodsDetails;
import com.dorrirex.luck.ui.home.model.ShareFuHao;
import com.dorrirex.luck.user.UserConfig;
import com.dorrirex.luck.utils.ClipBoardUtil;
import com.dorrirex.luck.utils.ShareImageViewUtils;
import com.dorrirex.luck.utils.ShareManager;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.WXShareDialog;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;
import com.evletor.library.widget.LoadingDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CreateShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These four are replaced in findViews by the intent extras of the same names, and
     * getStringExtra gives null for any extra that startActivity did not set.
     */
    private String id = "";
    private String tkl = "";
    /**
     * Used twice: to draw the QR image into share_image and to build the composed share card in
     * MyTask.
     */
    private String url = "";//二维码
    private String type = "";
    private ImageView image_pic;
    private ImageView share_image;
    private TextView share_name;
    private TextView share_coupon;
    private TextView tv_money_1;
    private TextView tv_original_price_1;
    private CheckBox image_selection;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_original_price;
    private TextView tv_desc;
    private TextView tv_invitation;
    private TextView tv_share;
    private TextView tv_estimated_revenue;
    private RecyclerView recyclerView;
    private CreateShareAdapter shareAdapter;
    /**
     * check_1 shows the original price, check_2 the coupon price, check_3 the title, check_4 the
     * share line holding tkl, check_5 the invitation code and check_6 the description; each box's
     * state is stored under its own field name as the key.
     */
    private CheckBox check_1, check_2, check_3, check_4, check_5, check_6;
    private RecyclerView recycler_fuhao;
    private View view_invitation, view_share;
    private ArrayList<ShareFuHao> list;
    /**
     * Shown before every save or share task and closed by onPostExecute, by onResume, or by
     * ShareManager's dismiss callback, depending on the path taken.
     */
    public LoadingDialog progress;

    /**
     * Folder name handed to the gallery and card save helpers; the WeChat friend share passes
     * "shareImg" instead, which is the folder onDestroy deletes.
     */
    private String name = "luck";
    /**
     * A new task is made for each run, because an AsyncTask instance can execute only once.
     */
    private MyTask myTask;
    private IWXAPI api;

    /**
     * Null until select_goods_details succeeds, so save and share taps do nothing before then, and
     * also after a failed request.
     */
    private GoodsDataBean data;
    private List<String> split;
    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("创建分享");
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_create_share;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        tkl = getIntent().getStringExtra("tkl");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // Used only to open WeChat from the moments share dialog.
        api = WXAPIFactory.createWXAPI(this, App.APP_ID, false);

        image_pic = findViewById(R.id.image);
        share_image = findViewById(R.id.share_image);
        share_name = findViewById(R.id.share_name);
        tv_money_1 = findViewById(R.id.tv_money_1);
        share_coupon = findViewById(R.id.share_coupon);
        tv_original_price_1 = findViewById(R.id.tv_original_price_1);

        image_selection = findViewById(R.id.image_selection);
        tv_name = findViewById(R.id.tv_name);
        tv_money = findViewById(R.id.tv_money);
        tv_original_price = findViewById(R.id.tv_original_price);
        tv_desc = findViewById(R.id.tv_desc);
        tv_invitation = findViewById(R.id.tv_invitation);
        tv_share = findViewById(R.id.tv_share);
        tv_estimated_revenue = findViewById(R.id.tv_estimated_revenue);
        check_1 = findViewById(R.id.check_1);
        check_2 = findViewById(R.id.check_2);
        check_3 = findViewById(R.id.check_3);
        check_4 = findViewById(R.id.check_4);
        check_5 = findViewById(R.id.check_5);
        check_6 = findViewById(R.id.check_6);
        view_invitation = findViewById(R.id.view_invitation);
        view_share = findViewById(R.id.view_share);
        recycler_fuhao = findViewById(R.id.recycler_fuhao);

        findViewById(R.id.but_copy).setOnClickListener(this);
        findViewById(R.id.but_tkl).setOnClickListener(this);
        findViewById(R.id.img_friendcricle).setOnClickListener(this);
        findViewById(R.id.img_wechat).setOnClickListener(this);
        findViewById(R.id.img_save).setOnClickListener(this);
        findViewById(R.id.layout_but).setOnClickListener(this);
        check_1.setOnClickListener(this);
        check_2.setOnClickListener(this);
        check_3.setOnClickListener(this);
        check_4.setOnClickListener(this);
        check_5.setOnClickListener(this);
        check_6.setOnClickListener(this);


        recyclerView = findViewById(R.id.recyclerView);
        // Two columns; vertical scrolling is turned off so the grid does not scroll on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        shareAdapter = new CreateShareAdapter();
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the tapped image URL to the adapter's selection; getList() is what save
                // and share read later, and redrawing updates the shown selection.
                shareAdapter.addList(shareAdapter.getItem(position));
                shareAdapter.notifyDataSetChanged();
            }
        });
        // Not cancelable by back press or outside touch, so it stays up until code dismisses it.
        progress = new LoadingDialog.Builder(mContext)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false).create();


        // Needs the checkboxes and text views found above; it restores the saved visibility before
        // any product data arrives.
        initTkl();
    }

    @Override
    protected void initData() {
        select_goods_details();
    }


    /**
     * Posts goodsId and type, and adds userId only when the stored id is not empty, so anonymous
     * users send no userId key.
     */
    private void select_goods_details() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("goodsId", id);
        hashMap.put("type", type);
        if (!UserInfoUtils.getUserId().isEmpty()) {
            hashMap.put("userId", UserInfoUtils.getUserId());
        }


        NovateUtils.getInstance().Post(mContext, "ht/api/goods/v1/select_goods_details", hashMap, false, new NovateUtils.setRequestReturn<SelectGoodsDetails>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure only a toast shows; data stays null and the screen keeps its layout
                // defaults.
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(SelectGoodsDetails result) {
                // initShareImage and initViewData both read data, so it must be set before either
                // runs.
                data = result.getData();
                initShareImage();
                initViewData();
            }
        });
    }


    private void initViewData() {

        tv_estimated_revenue.setText("奖励收益预估：￥" + data.getEarnings());
        tv_name.setText(data.getTitle());
        tv_money.setText("【券后价】" + data.getActualPrice() + "元");
        tv_original_price.setText("【原价】" + data.getOriginalPrice() + "元");
        tv_invitation.setText("【邀请码】" + UserInfoUtils.getUserInvicateCode());
        tv_desc.setText(data.getDesc());

        share_name.setText(data.getTitle());
        tv_money_1.setText(data.getActualPrice());
        tv_original_price_1.setText("原价 ¥" + data.getOriginalPrice());
        // The copy hint embeds the tkl passed by the launcher, so it needs no server data beyond
        // what the intent gave.
        tv_share.setText("复制此条评论" + tkl + "，去淘宝下单");

        // Without a coupon price the two coupon markers are hidden and share_coupon keeps its
        // layout text.
        if (StringUtil.isBlank(data.getCouponPrice())) {
            findViewById(R.id.image_1).setVisibility(View.GONE);
            findViewById(R.id.image_2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.image_1).setVisibility(View.VISIBLE);
            findViewById(R.id.image_2).setVisibility(View.VISIBLE);
            share_coupon.setText(data.getCouponPrice());
        }

        // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags, such as antialiasing,
        // while striking out the old price.
        tv_original_price_1.getPaint().setFlags(tv_original_price_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ShareImageViewUtils.Create2QR2((Activity) mContext, url, share_image);
    }


    /**
     * Fills the image grid and starts a type-1 task that only shows the main picture in image_pic.
     */
    private void initShareImage() {
        /**渲染普通图片列表*/
        split = StringUtil.getSplit(data.getImgs());
        // At most six images are offered: with eight URLs the grid gets split.subList(0, 6), with
        // three it gets all three, and with none it keeps whatever it already had.
        if (split.size() > 0) {
            try {
                if (split.size() > 6) {
                    shareAdapter.setNewData(split.subList(0, 6));
                } else {
                    shareAdapter.setNewData(split);
                }
            } catch (Exception e) {
                e.printStackTrace();
                RLog.e(TAG, e.getMessage());
            }
        }
        /**渲染详情大图*/
        try {
            myTask = new MyTask();
            // A type-1 bean carries a null list; doInBackground iterates the list only for types 2
            // and 3, so null is fine here.
            myTask.execute(new CreateShareBean(data.getMainPic(),
                    1,
                    null));
        } catch (Exception e) {
            e.printStackTrace();
            RLog.e(TAG, e.getMessage());
        }
    }


    /**
     * Builds the launching intent with the four extras that findViews reads back.
     */
    public static void startActivity(Context context, String id, String tkl, String url, String type) {
        Intent intent = new Intent(context, CreateShareActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("tkl", tkl);
        intent.putExtra("url", url);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_copy:
                // Copies the text composed by getShare from the currently checked lines.
                ClipBoardUtil.copyToClipboardToastUtils(mContext, getShare());
                break;
            case R.id.but_tkl:
                ClipBoardUtil.copyToClipboardToastUtils(mContext, tkl);
                break;
            case R.id.layout_but:
                // Tapping the row around the main-image checkbox flips it too, which widens the
                // touch area.
                image_selection.setChecked(!image_selection.isChecked());
                break;
            case R.id.img_wechat:
                // The flag must be set before the permission check because onShareAgreed and
                // MyTask read it later, possibly after a permission dialog; false means WeChat
                // friends.
                share = false;
                CreateShareActivityPermissionsDispatcher.onShareAgreedWithPermissionCheck(CreateShareActivity.this);
                break;
            case R.id.img_friendcricle:
                share = true;
                CreateShareActivityPermissionsDispatcher.onShareAgreedWithPermissionCheck(CreateShareActivity.this);
                break;
            case R.id.img_save:
                CreateShareActivityPermissionsDispatcher.onAgreedSaveAlbumWithPermissionCheck(CreateShareActivity.this);
                break;
            case R.id.check_1:
            case R.id.check_2:
            case R.id.check_3:
            case R.id.check_4:
            case R.id.check_5:
            case R.id.check_6:
                // A CheckBox toggles itself before its click listener runs, so setTkl sees the new
                // state.
                setTkl();
                break;
        }
    }

    /**
     * Applies the stored checkbox states to the views without writing them back, unlike setTkl.
     */
    private void initTkl() {
        check_1.setChecked(UserConfig.getBoolean("check_1"));
        check_2.setChecked(UserConfig.getBoolean("check_2"));
        check_3.setChecked(UserConfig.getBoolean("check_3"));
        check_4.setChecked(UserConfig.getBoolean("check_4"));
        check_5.setChecked(UserConfig.getBoolean("check_5"));
        check_6.setChecked(UserConfig.getBoolean("check_6"));

        if (check_1.isChecked()) {
            tv_original_price.setVisibility(View.VISIBLE);
        } else {
            tv_original_price.setVisibility(View.GONE);
        }

        if (check_2.isChecked()) {
            tv_money.setVisibility(View.VISIBLE);
        } else {
            tv_money.setVisibility(View.GONE);
        }

        if (check_3.isChecked()) {
            tv_name.setVisibility(View.VISIBLE);
        } else {
            tv_name.setVisibility(View.GONE);
        }

        if (check_4.isChecked()) {
            tv_share.setVisibility(View.VISIBLE);
            view_share.setVisibility(View.VISIBLE);
        } else {
            tv_share.setVisibility(View.GONE);
            view_share.setVisibility(View.GONE);
        }

        if (check_5.isChecked()) {
            tv_invitation.setVisibility(View.VISIBLE);
            view_invitation.setVisibility(View.VISIBLE);
        } else {
            tv_invitation.setVisibility(View.GONE);
            view_invitation.setVisibility(View.GONE);
        }

        if (check_6.isChecked()) {
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

    }

    /**
     * Mirrors each checkbox into its line's visibility and saves it, so the next visit to this
     * screen shows the same lines.
     */
    private void setTkl() {
        if (check_1.isChecked()) {
            tv_original_price.setVisibility(View.VISIBLE);
            UserConfig.putBoolean("check_1", true);
        } else {
            tv_original_price.setVisibility(View.GONE);
            UserConfig.putBoolean("check_1", false);
        }

        if (check_2.isChecked()) {
            tv_money.setVisibility(View.VISIBLE);
            UserConfig.putBoolean("check_2", true);
        } else {
            tv_money.setVisibility(View.GONE);
            UserConfig.putBoolean("check_2", false);
        }

        if (check_3.isChecked()) {
            tv_name.setVisibility(View.VISIBLE);
            UserConfig.putBoolean("check_3", true);
        } else {
            tv_name.setVisibility(View.GONE);
            UserConfig.putBoolean("check_3", false);
        }

        if (check_4.isChecked()) {
            tv_share.setVisibility(View.VISIBLE);
            view_share.setVisibility(View.VISIBLE);
            UserConfig.putBoolean("check_4", true);
        } else {
            tv_share.setVisibility(View.GONE);
            view_share.setVisibility(View.GONE);
            UserConfig.putBoolean("check_4", false);
        }

        if (check_5.isChecked()) {
            tv_invitation.setVisibility(View.VISIBLE);
            view_invitation.setVisibility(View.VISIBLE);
            UserConfig.putBoolean("check_5", true);
        } else {
            tv_invitation.setVisibility(View.GONE);
            view_invitation.setVisibility(View.GONE);
            UserConfig.putBoolean("check_5", false);
        }

        if (check_6.isChecked()) {
            tv_desc.setVisibility(View.VISIBLE);
            UserConfig.putBoolean("check_6", true);
        } else {
            tv_desc.setVisibility(View.GONE);
            UserConfig.putBoolean("check_6", false);
        }

    }


    /**
     * Line order differs from the box numbers: title, description, original price, coupon price,
     * then the invitation and share lines, each after a dashed separator. With only check_3 and
     * check_4 ticked the result is the title, a newline, the dashes, a newline, the share line and
     * a final newline. Text is read from the TextViews, so before data arrives it is whatever they
     * show.
     */
    private String getShare() {

        StringBuilder builder = new StringBuilder();

        if (check_3.isChecked()) {
            builder.append(tv_name.getText().toString());
            builder.append("\n");
        }
        if (check_6.isChecked()) {
            builder.append(tv_desc.getText().toString());
            builder.append("\n");
        }

        if (check_1.isChecked()) {
            builder.append(tv_original_price.getText().toString());
            builder.append("\n");
        }

        if (check_2.isChecked()) {
            builder.append(tv_money.getText().toString());
            builder.append("\n");
        }

        if (check_5.isChecked()) {
            builder.append("-----------------");
            builder.append("\n");
            builder.append(tv_invitation.getText().toString());
            builder.append("\n");
        }

        if (check_4.isChecked()) {
            builder.append("-----------------");
            builder.append("\n");
            builder.append(tv_share.getText().toString());
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * 保存图片到相册
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onAgreedSaveAlbum() {
        // Saving needs loaded data and either the main-image box ticked or at least one grid image
        // picked; otherwise a toast asks the user to pick first.
        if (data != null) {
            if (image_selection.isChecked() || shareAdapter.getList().size() != 0) {
                try {
                    progress.show();
                    String coverImg = data.getMainPic();
                    myTask = new MyTask();
                    // Type 2 means save to album; the picked grid URLs travel in the bean for the
                    // background loop.
                    myTask.execute(new CreateShareBean(coverImg, 2, shareAdapter.getList()));
                } catch (Exception e) {
                    e.printStackTrace();
                    RLog.e(TAG, e.getMessage());
                }
            } else {
                ToastUtils.Toast(mContext, "请先选择图片");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to the generated dispatcher is what calls the @NeedsPermission, denied or
        // never-ask methods after the system dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CreateShareActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 分享到微信或朋友圈
     */
    private boolean share;//朋友圈 true 微信  false

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShareAgreed() {
        // Same preconditions as saving, but it starts a type-3 task whose result path depends on
        // share.
        if (data != null) {
            if (image_selection.isChecked() || shareAdapter.getList().size() != 0) {
                try {
                    progress.show();
                    String coverImg = data.getMainPic();
                    myTask = new MyTask();
                    myTask.execute(new CreateShareBean(coverImg, 3, shareAdapter.getList()));
                } catch (Exception e) {
                    e.printStackTrace();
                    RLog.e(TAG, e.getMessage());
                }
            } else {
                ToastUtils.Toast(mContext, "请先选择图片");
            }
        }
    }

    /**
     * 保存图片
     * 被拒绝调用方法
     */
    @OnPermissionDenied({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onRefusedSaveAlbum() {
        ToastUtils.Toast(mContext, "您未同意权限无法操作");
    }

    /**
     * 保存图片
     * 当在设置中禁止后继续弹出的方法
     */
    @OnNeverAskAgain({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNoMoreReminderSaveAlbum() {
        ToastUtils.Toast(mContext, "请手动打开权限");
    }


    /**
     * 分享
     * 被拒绝调用方法
     */
    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShareRefused() {
        ToastUtils.Toast(mContext, "您未同意权限无法操作");
    }

    /**
     * 分享
     * 当在设置中禁止后继续弹出的方法
     */
    @OnNeverAskAgain({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShareNoMoreReminder() {
        ToastUtils.Toast(mContext, "请手动打开权限");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes a dialog left showing, for example when the user comes back after leaving for
        // WeChat or a share sheet.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * 异步任务类
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private class MyTask extends AsyncTask<CreateShareBean, Integer, Bitmap> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes fields written in the
         * background visible on the main thread afterwards.
         */
        private CreateShareBean bean;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(CreateShareBean... params) {
            // Only the first bean is used; every caller passes exactly one.
            bean = params[0];
            Bitmap httpBit = null;//获取网络图片
            if (bean != null) {
                // Glide's blocking get() must run off the main thread, which is why the download
                // sits in doInBackground; on failure httpBit stays null and onPostExecute closes
                // the loading dialog and says so.
                try {
                    httpBit = Glide.with(mContext)
                            .load(bean.getUrl())
                            .asBitmap()
                            .into(400, 400)
                            .get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Grid images are saved here, in the background, for a save (type 2) and for a
                // moments share (type 3 with share true). This loop runs whether or not the main
                // picture downloaded, since it is outside the try and does not check httpBit.
                if (bean.getType() == 2 || (bean.getType() == 3 && share)) {
                    for (String temp : bean.getList()) {
                        ShareImageViewUtils.saveImageToGallery(mContext, temp, name);
                    }
                }
            }
            return httpBit;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap skips every branch, so no save or share happens when the main picture
            // could not be loaded; the loading dialog closes and a toast says so.
            if (bitmap != null) {
                try {
                    if (bean != null) {
                        // A type-1 result only fills the product picture at the top of the screen.
                        if (bean.getType() == 1) {
                            image_pic.setImageBitmap(bitmap);
                        } else if (bean.getType() == 2) {
                            // The composed card, made from the main bitmap, the QR url and data,
                            // is saved only when the main-image box is ticked; grid images were
                            // already saved in the background.
                            if (image_selection.isChecked()) {
                                ShareImageViewUtils.saveView((Activity) mContext, ShareImageViewUtils.getShareImageView(mContext, bitmap, url, data), name);
                            }

                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            ToastUtils.Toast(mContext, "保存成功");
                        } else if (bean.getType() == 3) {
                            String shareImg = "";
                            if (image_selection.isChecked()) {
                                // Keeps the saved card's path for the friend share; it stays empty
                                // when the main-image box is unticked, and the card goes into the
                                // "shareImg" folder for friend shares.
                                shareImg = ShareImageViewUtils.saveView((Activity) mContext, ShareImageViewUtils.getShareImageView(mContext, bitmap, url, data), share ? name : "shareImg");
                            }
                            // Moments: the images were already saved, so the dialog only offers to
                            // copy the text and open WeChat.
                            if (share) {
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }
                                new WXShareDialog(mContext, new WXShareDialog.OnDialogClickListener() {
                                    @Override
                                    public void clickListener(String content, int selectPosition) {
                                        switch (selectPosition) {
                                            case 1:
                                                // Option 1 copies the text and opens WeChat only if
                                                // the app is installed; any other position does
                                                // nothing.
                                                if (ShareManager.isAppAvilible(mContext, "com.tencent.mm")) {
                                                    //复制到用户的剪切版
                                                    ClipBoardUtil.copyToClipboardToastUtils(mContext, getShare());
                                                    api.openWXApp();
                                                } else {
                                                    Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                        }
                                    }
                                }).showDialog();
                            } else {
                                // Marks that share images were written, so onDestroy clears the
                                // "shareImg" folder.
                                isShareImg = true;
                                //复制到用户的剪切版
                                ClipBoardUtil.copyToClipboardToastUtils(mContext, getShare());
                                shareManager = new ShareManager(mContext);
                                //设置图片
                                shareManager.setShareWXImage(shareImg, bean.getList());
                                // In this path the progress dialog is closed by ShareManager's
                                // dismiss callback, not here.
                                shareManager.setOnDialngDismiss(new ShareManager.onDialngDismiss() {
                                    @Override
                                    public void onDialngDismiss() {
                                        if (progress != null && progress.isShowing()) {
                                            progress.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RLog.e(TAG, e.getMessage());
                }
            } else {
                // A failed download closes the dialog and shows a toast; the type-based save and
                // share steps are skipped.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                ToastUtils.Toast(mContext, "图片加载失败");
            }
        }
    }

    /**
     * Set only by the WeChat friend share path and reset in onDestroy.
     */
    private boolean isShareImg = false;
    private ShareManager shareManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isShareImg) {
            isShareImg = false;
            // Deletes the "shareImg" folder under the app's external files dir, the folder name
            // used by the friend share save.
            ShareManager.deletePic(new File(mContext.getExternalFilesDir("") + "/shareImg/"));
        }
    }
}
