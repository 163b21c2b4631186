/*
 * Shows the signed-in user's profile page (avatar, name, level, invite code, balance, today's
 * earnings and a monthly estimate) along with shortcuts to the account screens. The view is
 * inflated and wired once, in onCreateView. Every onStart posts the stored user id to the
 * user-info endpoint, keeps the reply in the info field and writes it into the views. All clicks
 * go through one onClick switch. The withdraw and copy-code actions read the info field, so they
 * only act once that request has succeeded.
 */
package com.dorrirex.luck.ui.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.my.activity.BindALiPayActivity;
import com.dorrirex.luck.ui.my.activity.ComboShareActivity;
import com.dorrirex.luck.ui.my.activity.CommonProblemActivity;
import com.dorrirex.luck.ui.my.activity.FenSiActivity;
import com.dorrirex.luck.ui.my.activity.MemberPromotionActivity;
import com.dorrirex.luck.ui.my.activity.MyProfitActivity;
import com.dorrirex.luck.ui.my.activity.NotifyMsgActivity;
import com.dorrirex.luck.ui.my.activity.OrderGetActivity;
import com.dorrirex.luck.ui.my.activity.OrderManagerActivity;
import com.dorrirex.luck.ui.my.activity.TiXianActivity;
import com.dorrirex.luck.ui.my.activity.UserSettingActivity;
import com.dorrirex.luck.ui.my.bean.PersonInfo;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout infoLayout;
    private ImageView userPhoto;
    private LinearLayout userNameLayout;
    private TextView userName;
    private TextView level;

    private RLinearLayout vipLayout;
    private TextView yaoQingMa;
    private RTextView copyYaoQingMa;
    private RelativeLayout flag2;
    private TextView flag;

    private TextView yuE;


    private ImageView notifyMsg;

    private LinearLayout falg3;

    private TextView jinRiShouYi;
    private TextView yuGu;

    private TextView tv_edition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so the layout is inflated and listeners are
        // attached only on the first call. Later calls return the same view object with its
        // current contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my, container, false);
            initView();
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, not only the first. Coming back from a pushed screen, such as
        // the Alipay binding or withdrawal pages, therefore reloads the balance and the binding
        // status.
        getUserInfo();


    }


    private void initView() {
        infoLayout = rootView.findViewById(R.id.infoLayout);
        userPhoto = rootView.findViewById(R.id.userPhoto);
        userNameLayout = rootView.findViewById(R.id.userNameLayout);
        userName = rootView.findViewById(R.id.userName);

        vipLayout = rootView.findViewById(R.id.vipLayout);
        yaoQingMa = rootView.findViewById(R.id.yaoQingMa);
        copyYaoQingMa = rootView.findViewById(R.id.copyYaoQingMa);
        copyYaoQingMa.setOnClickListener(this);
        flag2 = rootView.findViewById(R.id.flag2);
        flag = rootView.findViewById(R.id.flag);

        yuE = rootView.findViewById(R.id.yuE);

        rootView.findViewById(R.id.tiXian).setOnClickListener(this);

        notifyMsg = rootView.findViewById(R.id.notifyMsg);
        falg3 = rootView.findViewById(R.id.falg3);
        jinRiShouYi = rootView.findViewById(R.id.jinRiShouYi);
        yuGu = rootView.findViewById(R.id.yuGu);
        tv_edition = rootView.findViewById(R.id.tv_edition);

        level = rootView.findViewById(R.id.level);

        rootView.findViewById(R.id.shouYi).setOnClickListener(this);
        rootView.findViewById(R.id.dingDan).setOnClickListener(this);
        rootView.findViewById(R.id.fenSi).setOnClickListener(this);
        rootView.findViewById(R.id.yaoQing).setOnClickListener(this);
        rootView.findViewById(R.id.zhiYin).setOnClickListener(this);
        rootView.findViewById(R.id.wenTi).setOnClickListener(this);
        rootView.findViewById(R.id.aboutUs).setOnClickListener(this);
        rootView.findViewById(R.id.keFu).setOnClickListener(this);
        rootView.findViewById(R.id.notifyMsg).setOnClickListener(this);
        rootView.findViewById(R.id.MemberPromotion).setOnClickListener(this);
        rootView.findViewById(R.id.order_get).setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        // If the package lookup fails, getLocalVersionName returns an empty string and the label
        // reads just "v".
        tv_edition.setText("v"+getLocalVersionName(getActivity()));

    }

    /**
     * Reads versionName from the PackageManager entry for the app's own package. A
     * NameNotFoundException is only printed, which leaves the empty-string default as the result.
     */
    public String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    @Override
    public void onClick(View v) {
        // Most cases start a separate screen using the fragment's context. An id without a case
        // falls out of the switch and does nothing.
        switch (v.getId()) {
            case R.id.MemberPromotion:
                MemberPromotionActivity.startThisActivity(getContext());
                break;
            case R.id.tiXian:
                // Withdrawal needs the profile to be loaded, so while info is null the tap is
                // ignored. An alipayStatus of 0 sends the user to bind an account first. Any other
                // value opens the withdrawal screen directly.
                if (info != null) {
                    if (info.getAlipayStatus() == 0) {
                        BindALiPayActivity.startThisActivity(getContext());
                    } else {
                        TiXianActivity.startThisActivity(getContext());
                    }
                }

                break;
            case R.id.copyYaoQingMa:
                //获取剪贴板管理器：
                try {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("text", info.getUserCode());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // user info not loaded yet: nothing to copy
                }


                break;
            case R.id.infoLayout:
                UserSettingActivity.startThisActivity(getContext());
                break;

            case R.id.shouYi:
                MyProfitActivity.startThisActivity(getContext());
                break;
            case R.id.dingDan:
                OrderManagerActivity.startThisActivity(getContext());
                break;
            case R.id.fenSi:
                FenSiActivity.startThisActivity(getContext());
                break;
            case R.id.yaoQing:
                ComboShareActivity.startThisActivity(getContext());
                break;
            case R.id.zhiYin:
                break;
            case R.id.wenTi:
                CommonProblemActivity.startThisActivity(getContext());

                break;
            case R.id.aboutUs:
                // Both web entries use WebBean type "1" and build the address from the InsNovate
                // base URL plus a page path.
                HomeWebActivity.WebBean bean = new HomeWebActivity.WebBean("1", "服务协议和隐私政策", InsNovate.Url + "about_us.html");
                HomeWebActivity.startActivity(getActivity(), bean);

                break;
            case R.id.keFu:
                // The customer-service page receives the current user id as a userId query
                // parameter, read from UserInfoUtils at the moment of the tap.
                HomeWebActivity.WebBean bean1 = new HomeWebActivity.WebBean("1", "专属客服", InsNovate.Url + "h5/kefu.html?userId=" + UserInfoUtils.getUserId());
                HomeWebActivity.startActivity(getActivity(), bean1);
                break;

            case R.id.notifyMsg:
                NotifyMsgActivity.startThisActivity(getContext());
                break;

            case R.id.order_get:

                OrderGetActivity.startThisActivity(getContext());

                break;


        }
    }

    /**
     * Holds the last profile returned by getUserInfo. It is null until the first success and is
     * replaced on each later success; onClick reads it for withdrawal and for copying the invite
     * code.
     */
    private PersonInfo info;

    private void getUserInfo() {
        // With no stored user id no request is sent, so info and the views keep whatever they last
        // showed.
        if (UserInfoUtils.getUserId().isEmpty()) {
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("userId", UserInfoUtils.getUserId());

        // The callback is built with PersonInfo.class, and onSuccess casts the data it receives to
        // PersonInfo.
        InsNovate.getNovate().rxPost(UrlBase.GET_USER_INFO, param, new HttpCallBack(PersonInfo.class) {
            @Override
            public void onFail(String msg) {
                // This callback can arrive after the fragment is detached, in which case
                // getContext() is null and nothing is shown.
                if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(Object data) {
                // The field is assigned before the null check. A null payload therefore clears a
                // previously loaded profile, and the withdraw and copy actions stop working again.
                info = (PersonInfo) data;

                if (info != null) {

                    // The first load is skipped for a null or empty image URL. The later load with
                    // a placeholder still runs and shows the placeholder in that case. Neither runs
                    // once the fragment is detached (getContext() is null).
                    if (getContext() != null && info.getHeadImage() != null && !info.getHeadImage().isEmpty()) {
                        Glide.with(getContext()).load(info.getHeadImage()).into(userPhoto);
                    }
                    // The invite code and level name are also saved through UserInfoUtils, so they
                    // are available outside this fragment.
                    UserInfoUtils.setUserInvicateCode(info.getUserCode());
                    UserInfoUtils.setLevelName(info.getLevelName());
                    userName.setText(info.getName());
                    yaoQingMa.setText("邀请码：" + info.getUserCode());
                    level.setText(info.getLevelName());
                    if (getContext() != null) Glide.with(getContext()).load(info.getHeadImage()).placeholder(R.drawable.tmp_my_page_photo).into(userPhoto);

                    // The amounts are shown exactly as PersonInfo returns them, with no formatting
                    // or rounding here.
                    yuE.setText(info.getMoney());

                    jinRiShouYi.setText(info.getTodayEarnings());
                    yuGu.setText(info.getMontyEstimate());
                }


            }
        });
    }
}
