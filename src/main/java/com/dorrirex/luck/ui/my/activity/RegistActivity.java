/*
 * Registration screen where the user types an 11-digit phone number and a 4-digit SMS code,
 * requests the code, then submits both with the inviter id carried by the launching intent. Two
 * text watchers keep the buttons in step: send-code is enabled only for an 11-character number
 * while no countdown runs, and submit only when both lengths match. Tapping send-code disables the
 * button, starts a 60-second countdown that shares the isCountDown flag with the phone watcher,
 * and posts the SMS request. A successful registration stores the returned user id and code, sets
 * the push alias, posts a sticky refresh event and a login event, and closes the screen. Every
 * click first passes a 1000 ms debounce.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.jpush.PushAlias;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.my.bean.PersonInfo;
import com.dorrirex.luck.ui.my.event.LoginSuccessEvent;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.ReponseInfo;
import com.dorrirex.luck.utils.http.UrlBase;
import com.google.gson.Gson;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.RangerEvent;
import com.ruffian.library.widget.RTextView;
import com.tamic.novate.callback.RxStringCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneNum;
    private EditText verificationCode;
    private RTextView getCode;
    private RTextView login;
    private TextView userAgreement;
    private CountDownTimer countDownTimer;
    /**
     * Inviter user id read from the "inviUserId" extra in initView and sent as "userId" on
     * registration; getStringExtra yields null when the extra is absent.
     */
    private String inviUserId;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_regist;
    }

    /**
     * 防抖动 1000毫秒内仅可点击一次
     */
    public final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted click in epoch milliseconds; it starts at 0, so the first click is
     * accepted.
     */
    private long lastClickTime = 0;
    /**
     * True while the countdown runs; set on each tick and cleared in onFinish, it stops the phone
     * watcher from re-enabling send-code during the countdown.
     */
    private boolean isCountDown = false;

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        view_head.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        phoneNum = findViewById(R.id.phoneNum);
        verificationCode = findViewById(R.id.verificationCode);
        getCode = findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        login = findViewById(R.id.login);
        login.setOnClickListener(this);

        userAgreement = findViewById(R.id.userAgreement);
        userAgreement.setOnClickListener(this);
        phoneNum.addTextChangedListener(accountTextWatcher);
        verificationCode.addTextChangedListener(codeTextWatcher);

        // 60000 ms total with 1000 ms steps; each tick shows the remaining whole seconds by
        // integer division, e.g. 59500 ms left shows "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int count = (int) (millisUntilFinished / 1000);
                getCode.setText(count + "s");
                isCountDown = true;
            }

            @Override
            public void onFinish() {
                //倒计时完毕 启用按钮
                getCode.setText("重新获取");
                getCode.setEnabled(true);
                isCountDown = false;
            }
        };
        Intent intent = getIntent();
        //邀请人 userId
        inviUserId = intent.getStringExtra("inviUserId");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep ticking on the closed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The debounce covers all three buttons, so a tap within 1000 ms of the last accepted tap
        // is dropped.
        if (isClickFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.getCode:
                // Disabled before the request so repeated taps can't restart the countdown;
                // onFinish re-enables it. The countdown runs whether or not the SMS request
                // succeeds.
                getCode.setEnabled(false);
                countDownTimer.start();
                getShortMsg();
                break;
            case R.id.login:
                doRegist();
                break;
            case R.id.userAgreement:
                HomeWebActivity.startActivity(this, new HomeWebActivity.WebBean("1", "用户协议和隐私政策", UrlBase.SERVICE_AGREEMENT));
                break;
        }
    }

    /**
     * Enables send-code only for exactly 11 characters and only when no countdown is running; any
     * other length disables it, even mid-countdown, e.g. 10 digits. It then rechecks the submit
     * button.
     */
    private TextWatcher accountTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (phoneNum.getText().toString().length() == 11) {
                if (!isCountDown) {
                    getCode.setEnabled(true);
                }
            } else {
                getCode.setEnabled(false);
            }
            vertifyControl();
        }
    };
    /**
     * Only the submit button depends on the code field, so this watcher just reruns
     * vertifyControl.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            vertifyControl();
        }
    };

    /**
     * Submit is enabled only for exactly 11 phone characters and exactly 4 code characters; length
     * is the only check, e.g. 11 digits and "123" keep it disabled.
     */
    public void vertifyControl() {
        String phone = phoneNum.getText().toString();
        String verify = verificationCode.getText().toString();
        if (phone.length() == 11 && verify.length() == 4) {
            login.setEnabled(true);
        } else {
            login.setEnabled(false);
        }
    }

    /**
     * Launch helper; the inviter id travels as the "inviUserId" extra that initView reads back.
     */
    public static void startThisActivitty(Context context, String inviUserId) {
        Intent intent = new Intent(context, RegistActivity.class);
        intent.putExtra("inviUserId", inviUserId);
        context.startActivity(intent);
    }

    /**
     * Posts the phone with flag "2" and parses the raw string reply into ReponseInfo itself: code
     * "200" shows a sent toast, any other code shows the server message. Network errors show the
     * error text; cancellation is ignored.
     */
    private void getShortMsg() {
        Map<String, Object> parames = new HashMap<>();
        parames.put("phone", phoneNum.getText().toString());
        //短信类型：注册
        parames.put("flag", "2");
        InsNovate.getNovate().rxPost(UrlBase.SEND_CODE, parames, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                ReponseInfo info = gson.fromJson(response, ReponseInfo.class);
                if (info.getCode().equals("200")) {
                    Toast.makeText(RegistActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegistActivity.this, info.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                Toast.makeText(RegistActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    /**
     * Posts phone, entered code and inviter id; HttpCallBack decodes the reply into PersonInfo. A
     * null result does nothing and leaves the screen open.
     */
    private void doRegist() {
        Map<String, Object> parames = new HashMap<>();
        parames.put("phone", phoneNum.getText().toString());
        parames.put("authCode", verificationCode.getText().toString());
        parames.put("userId", inviUserId);
        InsNovate.getNovate().rxPost(UrlBase.REGIST, parames, new HttpCallBack(PersonInfo.class) {

            @Override
            public void onFail(String info) {
                Toast.makeText(RegistActivity.this, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                PersonInfo personInfo = (PersonInfo) data;
                if (personInfo != null) {
                    // Identity is stored before the events below are posted, so their subscribers
                    // can read the new user id.
                    UserInfoUtils.setUserId(personInfo.getUserId());
                    UserInfoUtils.setUserInvicateCode(personInfo.getUserCode());
                    PushAlias.getInstance(RegistActivity.this).setAlias(personInfo.getUserId());
                    Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    //通知刷新数据
                    RangerEvent.getInstance().getEventBus().postSticky(RangerEvent.RefreshData.obtain("1"));
                    // Registration also counts as a login for subscribers of LoginSuccessEvent.
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    finish();
                }
            }

        });

    }

    /**
     * Returns false and records the time only when more than 1000 ms have passed since the last
     * accepted click. Rejected clicks don't move the window: with clicks at 0, 800 and 1200 ms,
     * the 800 ms one is dropped and the 1200 ms one passes.
     */
    protected boolean isClickFast() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
