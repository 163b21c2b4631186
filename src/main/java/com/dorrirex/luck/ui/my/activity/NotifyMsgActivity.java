/*
 * Plain screen that inflates the notification-message layout; its only behaviour is finishing when
 * the back image is tapped.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.evletor.library.base.BaseActivity;

public class NotifyMsgActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_notify_msg;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.backImg).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * The intent carries no extras and no FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting from a non-Activity context, so callers pass an Activity.
     */
    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, NotifyMsgActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg://返回
                finish();
                break;
        }
    }
}
