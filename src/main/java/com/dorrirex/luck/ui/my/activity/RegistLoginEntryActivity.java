/*
 * Offers two ways in: phone sign-in (LoginActivity) and registration by invitation code
 * (InputInvitationCodeActivity). The page stays open underneath them. It registers on the default
 * EventBus in initData and unregisters in onDestroy. When a LoginSuccessEvent arrives on the main
 * thread, it finishes itself, so the user does not come back to this page after signing in.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.event.LoginSuccessEvent;
import com.evletor.library.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录/注册入口：手机号登录，或凭邀请码注册；登录成功后关闭。
 */
public class RegistLoginEntryActivity extends BaseActivity {

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_regist_login_entry;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Setting the title needs the commonTitleView that super.initTitleView prepares, which is
        // why super is called first.
        commonTitleView.setTitle("登录/注册");
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.entry_login).setOnClickListener(v -> LoginActivity.startThisActivitty(this));
        findViewById(R.id.entry_regist).setOnClickListener(v -> InputInvitationCodeActivity.startThisActivitty(this));
    }

    @Override
    protected void initData() {
        // Registration happens here and not in findViews. It is undone in onDestroy so a finished
        // page gets no more events.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent event) {
        // Any LoginSuccessEvent closes the page, whichever of the two flows posted it.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void startThisActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, RegistLoginEntryActivity.class));
    }
}
