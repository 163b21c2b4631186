/*
 * Signs a user in with a phone number and an SMS code. Two TextWatchers keep the buttons in step
 * with the input. getCode is enabled when the phone has 11 characters and no countdown is running.
 * Login is enabled only when the phone has 11 characters and the code has 4. Requesting a code
 * disables getCode, starts a 60-second countdown and posts the send request; the countdown's
 * onFinish re-enables the button. A successful login stores the user's id, level and invite code,
 * registers the push alias, broadcasts refresh and login events, and closes the screen.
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
import com.dorrirex.luck.ui.App;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.my.bean.LoginUserInfo;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private EditText phoneNum;
    private EditText verificationCode;
    private RTextView getCode;
    private RTextView login;
    private TextView userAgreement;
    /**
     * Created in initView and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * True while the countdown runs, so phone edits do not re-enable getCode mid-countdown.
     */
    private boolean isCountDown = false;

    private TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: typing the eleventh digit enables getCode unless a countdown is running;
            // deleting one digit disables it again, even mid-countdown.
            if (phoneNum.getText().toString().length() == 11) {
                if(!isCountDown) {
                    getCode.setEnabled(true);
                }
            } else {
                getCode.setEnabled(false);
            }
            // Phone edits also change whether login is allowed, so the login button is rechecked
            // here too.
            vertifyControl();
        }
    };


    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            vertifyControl();
        }
    };

    /**
     * Shared by both watchers; e.g. an 11-character phone with a 3-character code keeps login
     * disabled until the fourth character is typed.
     */
    public void vertifyControl() {
        String phone = phoneNum.getText().toString();
        String code = verificationCode.getText().toString();
        if (phone.length() == 11 && code.length() == 4) {
            login.setEnabled(true);
        } else {
            login.setEnabled(false);
        }
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        view_head.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected void initData() {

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
        //给输入框添加监听
        phoneNum.addTextChangedListener(accountTextWatcher);
        verificationCode.addTextChangedListener(codeTextWatcher);
        //初始化定时器
        countDownTimer = new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds remaining, rounded down: 59 999 ms shows as 59s.
                int second = (int)(millisUntilFinished/1000);
                getCode.setText(second+"s");
                // Set on every tick, so the flag stays true from the first tick until onFinish.
                isCountDown = true;
            }

            @Override
            public void onFinish() {
                // Re-enables getCode directly, without rechecking the phone field.
                getCode.setText("重新获取");
                getCode.setEnabled(true);
                isCountDown = false;
            }
        };
    }


    @Override
    protected int setLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would keep ticking on the closed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.getCode:
                // Disabled before the request so repeated taps send nothing more; the countdown
                // starts whether or not the send succeeds.
                getCode.setEnabled(false);
                countDownTimer.start();
                getShortMsg();
                break;
            case R.id.login:
                doLogin();
                break;
            case R.id.userAgreement:
                HomeWebActivity.startActivity(this,new HomeWebActivity.WebBean(
                        "1","用户协议和隐私政策",UrlBase.SERVICE_AGREEMENT));
                break;
        }
    }

    public static void startThisActivitty(Context mContext){
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Sends the typed phone and code; the login button allows this only at 11 and 4 characters.
     */
    private void doLogin(){
        Map<String,Object> map = new HashMap<>();
        map.put("phone", phoneNum.getText().toString());
        map.put("code", verificationCode.getText().toString());
        InsNovate.getNovate().rxPost(UrlBase.LOGIN, map, new HttpCallBack(LoginUserInfo.class) {
            @Override
            public void onFail(String s) {
                Toast.makeText(LoginActivity.this,s,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                LoginUserInfo info = (LoginUserInfo)o;
                // Saves the session fields through UserInfoUtils, which other screens read;
                // FenSiActivity, for one, takes userId from it.
                UserInfoUtils.setUserId(info.getUserId());
                UserInfoUtils.setLevelName(info.getLevelName());
                UserInfoUtils.setUserInvicateCode(info.getUserCode());
                // The push alias is the user id.
                PushAlias.getInstance(LoginActivity.this).setAlias(info.getUserId());
                Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                // The sticky RangerEvent with "1" also reaches subscribers that register later;
                // LoginSuccessEvent goes to the default EventBus for current subscribers.
                RangerEvent.getInstance().getEventBus().postSticky(RangerEvent.RefreshData.obtain("1"));
                EventBus.getDefault().post(new LoginSuccessEvent());
                finish();
                // The Flutter side gets the same user id; this still runs after finish, which only
                // schedules the close.
                App.getApplication().setFlutterUserId(info.getUserId());
            }
        });

    }

    private void getShortMsg(){
        Map<String,Object> map = new HashMap<>();
        map.put("phone", phoneNum.getText().toString());
        map.put("flag", "1");
        InsNovate.getNovate().rxPost(UrlBase.SEND_CODE, map, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                // The raw reply is parsed here rather than through HttpCallBack; the string code
                // "200" shows the sent toast, and any other code shows the server's message.
                ReponseInfo response = new Gson().fromJson(s,ReponseInfo.class);
                if(response.getCode().equals("200")){
                    Toast.makeText(LoginActivity.this,"短信已发送",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(LoginActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // The countdown keeps running after a send error, so getCode stays disabled until
                // it ends.
                Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

}
