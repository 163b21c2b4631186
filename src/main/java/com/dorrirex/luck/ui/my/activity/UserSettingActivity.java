/*
 * Shows and edits the signed-in user's profile: nickname, gender, birth date and avatar. When the
 * views are bound, the profile is fetched from the server and written into the labels. Each edit
 * route writes its result into a label and then calls updateDate. Those routes are the picture
 * popup, the nickname screen for result, the gender wheel and the date dialog. The labels are the
 * only shared state: updateDate reads them to build the upload, and backPress compares them with
 * the loaded info. Logging out clears the stored user values and push alias, posts a sticky
 * refresh event and closes the screen.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.dorrirex.luck.R;
import com.dorrirex.luck.jpush.PushAlias;
import com.dorrirex.luck.ui.my.bean.PersonInfo;
import com.dorrirex.luck.ui.my.dialog.ExitDialog;
import com.dorrirex.luck.ui.my.dialog.Notify1Dialog;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.dataselect.DateSelectDialog;
import com.dorrirex.luck.utils.dataselect.DateSelectLisenter;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.dorrirex.luck.utils.listscroll.WheelViewDialog;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.widget.TakingPicturesPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Profile editor: every accepted change (photo, nickname, gender, birth date) is sent to the
 * server at once through updateDate, which posts all the fields the screen has together.
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These labels serve as the current values, since both the upload and the change check read
     * their text.
     */
    private TextView userTick, userGender, userData;
    private ImageView userPhoto;

    /**
     * Holds the profile as last loaded; it stays null until getUserInfo succeeds and is not
     * refreshed after an upload.
     */
    private PersonInfo info;


    /**
     * An empty string means no new photo. Once set, every later updateDate call attaches this file
     * again, even for a nickname or gender edit.
     */
    private String newPhotoPath = "";//用户的新头像路径

    /**
     * The order matters: entry 0 ("男") maps to sex 0 and entry 1 ("女") to sex 1 in updateDate and
     * getUserInfo.
     */
    private List<String> genderList = new ArrayList<>();

    private String newTickName;

    /**
     * Used in backPress only while it is non-empty.
     */
    private String userPhotoPath = "";//用户头像Url

    /**
     * Created once in findViews and reused for each photo click, and it also receives the
     * permission results.
     */
    private TakingPicturesPopupWindow popupWindow;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {

        // The listeners sit on the surrounding layouts, so a tap anywhere in a row opens its
        // editor.
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.userPhotoLayout).setOnClickListener(this);
        userPhoto = findViewById(R.id.userPhoto);
        findViewById(R.id.userTickLayout).setOnClickListener(this);
        userTick = findViewById(R.id.userTick);
        findViewById(R.id.userGenderLayout).setOnClickListener(this);
        userGender = findViewById(R.id.userGender);
        findViewById(R.id.userDataLayout).setOnClickListener(this);
        userData = findViewById(R.id.userData);
        findViewById(R.id.exit).setOnClickListener(this);

        genderList.add("男");
        genderList.add("女");

        // Created here so that it exists before the first click and before any permission callback
        // reaches onRequestPermissionsResult.
        popupWindow = new TakingPicturesPopupWindow(mContext);

        // The request starts as soon as the views exist, and its response fills the labels found
        // above.
        getUserInfo();
    }

    @Override
    protected void initData() {


    }

    /**
     * 显示性别dialog
     */
    private void showGenderDialog() {
        WheelViewDialog dialog = new WheelViewDialog(this);
        dialog.setShowDataList(genderList);
        // The wheel always opens on the first entry, whatever gender is shown.
        dialog.setSelection(0);
        dialog.setDialogLisenter(new WheelViewDialog.WheelViewDialogLisenter() {
            @Override
            public void onOkBtnClick(String info) {
                // The label must be set before updateDate, because updateDate reads the gender
                // from the label text.
                userGender.setText(info);

                updateDate();
            }
        });

        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.userPhotoLayout:

                // The listener is set on every tap and replaces the previous one, so only the
                // latest popup session reports back.
                popupWindow.setOnCameraClickListener(new TakingPicturesPopupWindow.onCameraClickListener() {
                    @Override
                    public void onReturnPicture(String pictureFileName) {
                        // The returned path goes straight to display and upload.
                        compressBmpToFile(pictureFileName);
                    }
                });

                popupWindow.show(userPhoto, false);


                break;
            case R.id.userTickLayout:
                // Request code 2 must match the check in onActivityResult, or the new nickname is
                // never applied.
                EditNickNameActivity.startThisForResult(this, userTick.getText().toString(), 2);
                break;
            case R.id.userGenderLayout:
                showGenderDialog();
                break;
            case R.id.userDataLayout:
                showDataSelectDialog();
                break;
            case R.id.exit:
                showExitDialog();
                break;
        }
    }

    /**
     * 显示新头像并上传
     */
    private void compressBmpToFile(String path) {
        newPhotoPath = path;

        Glide.with(this).load(newPhotoPath).into(userPhoto);

        updateDate();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the popup, whose picture flow starts from this
        // screen.
        popupWindow.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 2 that comes back with result code 11 counts. Any other result, such as
        // backing out, leaves the label and the server unchanged.
        if (requestCode == 2 && resultCode == 11) {//修改昵称
            // Without result data, nothing is shown or uploaded.
            if (data != null) {
                newTickName = data.getStringExtra("newTickName");
                userTick.setText(newTickName);

                updateDate();
            }
        }
    }

    /**
     * 跳转到本页面
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    private void showDataSelectDialog() {


        //当前时间
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date, formatted "yyyy-MM-dd", serves as the latest date the dialog offers.
        String date = sDateFormat.format(new Date());


        DateSelectDialog dialog = new DateSelectDialog(this, "1950-01-001", date);
        dialog.setDateSelectLisenter(new DateSelectLisenter() {
            @Override
            public void onRetruDateString(String dataString) {
                // The label is updated first, so that updateDate sends the picked date.
                userData.setText(dataString);

                updateDate();
            }
        });

        dialog.show();
    }



    private void showExitDialog() {

        ExitDialog dialog = new ExitDialog(this);

        dialog.setExitOkLisenter(new ExitDialog.ExitOkLisenter() {
            @Override
            public void onOkExit() {

                // The account logout runs asynchronously, and authorization is cleared only in its
                // success callback. The user id, level and invite code below are cleared at once,
                // even when that logout fails.
                logout();
                UserInfoUtils.setUserId("");
                UserInfoUtils.setLevelName("");
                UserInfoUtils.setUserInvicateCode("");

                //极光推送标签清空
                PushAlias.getInstance(UserSettingActivity.this).setAliasEND("");

                //通知父类刷新界面
                RangerEvent.getInstance().getEventBus().postSticky(RangerEvent.RefreshData.obtain("2"));

                // The screen closes after the sticky refresh event is posted, so a screen that
                // subscribes later still receives it.
                finish();
            }
        });

        dialog.show();
    }


    public void logout() {

        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                // Only a successful account logout empties the stored authorization; onFailure
                // leaves it as it was.
                UserInfoUtils.setAuthorization("");
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });


    }

    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        // The profile is requested for the stored user id, which logout sets to "".
        params.put("userId", UserInfoUtils.getUserId());
        InsNovate.getNovate().rxPost(UrlBase.GET_USER_INFO, params, new HttpCallBack(PersonInfo.class) {
            @Override
            public void onFail(String msg) {
                Toast.makeText(UserSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                // Kept so that backPress can compare the labels with what the server returned.
                info = (PersonInfo) o;

                if (info != null) {
                    // The image is loaded only when a URL is present, and the placeholder is shown
                    // while it loads. With no URL, the view keeps whatever the layout gave it.
                    if (info.getHeadImage() != null && !info.getHeadImage().isEmpty()) {
                        Glide.with(UserSettingActivity.this).load(info.getHeadImage()).placeholder(R.drawable.set_default_photo).into(userPhoto);
                    }

                    userTick.setText(info.getName());
                    // Sex 0 shows "男" and any other value shows "女". This matches the reverse
                    // mapping in updateDate.
                    if (info.getSex() == 0) {
                        userGender.setText("男");
                    } else {
                        userGender.setText("女");
                    }
                    userData.setText(info.getDateOfBirth());
                }
            }
        });
    }

    /**
     * Compares each field on screen with the loaded info; the first difference asks whether to
     * save, otherwise the screen closes.
     */
    private void backPress() {
        // With no loaded profile there is nothing to compare, so the screen simply closes.
        if (info == null) {
            finish();
            return;
        }

        // The photo is compared only when both the path and the loaded image exist.
        if (!userPhotoPath.isEmpty() && info.getHeadImage() != null) {
            if (!info.getHeadImage().equals(userPhotoPath)) {
                showNotifyDlg();
                return;
            }
        }

        String userTickStr = userTick.getText().toString();
        // The nickname comparison is skipped when either side is empty.
        if (!userTickStr.isEmpty() && !info.getName().isEmpty()) {
            if (!info.getName().equals(userTickStr)) {
                showNotifyDlg();
                return;
            }
        }

        // The loaded sex is turned into the same label text as in getUserInfo, so the two strings
        // can be compared directly.
        String gender = "男";
        if (info.getSex() == 0) {
            gender = "男";
        } else {
            gender = "女";
        }
        String userGenderStr = userGender.getText().toString();
        if (!userGenderStr.isEmpty()) {
            if (!gender.equals(userGenderStr)) {
                showNotifyDlg();
                return;
            }
        }

        String userdataStr = userData.getText().toString();
        // The birth date is compared as strings, so "1990-01-02" and "1990-1-2" count as
        // different.
        if (!userdataStr.isEmpty() && !info.getDateOfBirth().isEmpty()) {
            if (!info.getDateOfBirth().equals(userdataStr)) {
                showNotifyDlg();
                return;
            }
        }

        finish();
    }


    private void showNotifyDlg() {

        // Cancel closes the screen without saving, and OK sends the current labels through
        // updateDate.
        Notify1Dialog dialog = new Notify1Dialog(this);
        dialog.setMsgInfo("是否保存修改的内容？");
        dialog.setCancelListener(new Notify1Dialog.cancleClickLisenter() {
            @Override
            public void onCancleClick() {
                finish();
            }
        });
        dialog.setOkClickLisenter(new Notify1Dialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                updateDate();
            }
        });
    }


    /**
     * Reads the current screen text; a field that never loaded is blank and is left out, so the
     * server keeps what it has for it.
     */
    private void updateDate() {
        // A multipart form is used so that text fields and the optional image can travel in one
        // request.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The id is always sent; every other part is added only when it has a value.
        builder.addFormDataPart("id", UserInfoUtils.getUserId());
        if (!userTick.getText().toString().isEmpty()) builder.addFormDataPart("name", userTick.getText().toString());

        // The default is 1, and only the exact text "男" gives 0. For example, "女" sends 1. The sex
        // part is left out when the label is empty.
        int sex = 1;
        if (userGender.getText().toString().equals("男")) {
            sex = 0;
        }
        if (!userGender.getText().toString().isEmpty()) builder.addFormDataPart("sex", sex + "");
        if (!userData.getText().toString().isEmpty()) builder.addFormDataPart("dateOfBirth", userData.getText().toString());

        if (!newPhotoPath.isEmpty()) {
            File file = new File(newPhotoPath);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }

        // On success the screen only shows a toast. info is not reloaded, so backPress still
        // compares against the values first fetched.
        InsNovate.getNovate().RxUploadWithBody(UrlBase.UPDATE_USER_INFORMATION, builder.build(), new HttpCallBack(String.class) {
            @Override
            public void onFail(String msg) {
                Toast.makeText(UserSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                Toast.makeText(UserSettingActivity.this, "已更新", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
