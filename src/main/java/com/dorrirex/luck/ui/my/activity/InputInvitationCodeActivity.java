/*
 * Lets a new user enter a six-character invitation code, looks up who owns it, and then moves on
 * to registration. The TextWatcher sends the query each time the field holds exactly six
 * characters. A successful lookup stores the result in info, shows the inviter's photo and name,
 * and enables next. Clicking next passes info's userId to RegistActivity and closes this screen,
 * so next has to be reached only after a lookup has succeeded. The agreement link opens the shared
 * web page.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.my.bean.QueryUserInfo;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.base.BaseActivity;
import com.ruffian.library.widget.RTextView;

import java.util.HashMap;
import java.util.Map;

public class InputInvitationCodeActivity extends BaseActivity implements View.OnClickListener{
    private EditText invitationCode;
    private ImageView userPhoto;
    private TextView userName;
    private RTextView next;
    private RelativeLayout invitatLayout;
    private TextView userAgreement;
    /**
     * Inviter from the last successful lookup; read when next is clicked.
     */
    private QueryUserInfo info;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String code = invitationCode.getText().toString();
            // Queries only at exactly six characters: typing the sixth character sends one
            // request, while a seventh does not.
            if(code.length() == 6){
                queryUser(code);
            }
        }
    };

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // Hides the header view provided by BaseActivity.
        view_head.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected void initData() {

    }

    private void initView() {
        invitationCode = findViewById(R.id.invitationCode);
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        next = findViewById(R.id.next);
        invitatLayout = findViewById(R.id.invitatLayout);
        userAgreement = findViewById(R.id.userAgreement);
        //给输入框添加监听
        next.setOnClickListener(this);
        findViewById(R.id.userAgreement).setOnClickListener(this);
        invitationCode.addTextChangedListener(textWatcher);
    }


    @Override
    protected int setLayoutRes() {
        return R.layout.activity_input_invitation;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next:
                // Uses the userId of the inviter found by queryUser, then finishes so that back
                // does not return here.
                RegistActivity.startThisActivitty(this,info.getUserId());
                finish();
                break;
            case R.id.userAgreement:
                // Opens the agreement and privacy page in HomeWebActivity at
                // UrlBase.SERVICE_AGREEMENT.
                HomeWebActivity.startActivity(this,new HomeWebActivity.WebBean(
                        "1","用户协议和隐私政策",UrlBase.SERVICE_AGREEMENT));
                break;
        }
    }

    private void queryUser(String code){
        Map<String,Object> map = new HashMap<>();
        map.put("code",code);
        // Posts the code; HttpCallBack is given QueryUserInfo.class, and onSuccess casts its
        // result to that type.
        InsNovate.getNovate().rxPost(UrlBase.QUERY_USER_, map, new HttpCallBack(QueryUserInfo.class) {
            @Override
            public void onFail(String s) {
               // The failure message is shown in the middle of the screen.
               showCenterToast(s);
            }

            @Override
            public void onSuccess(Object o) {
                info = (QueryUserInfo)o;
                // A null result counts as an invalid code: next is disabled and a toast says so.
                if(info != null){
                    // Glide shows the default head image until the inviter's photo loads.
                    Glide.with(InputInvitationCodeActivity.this).load(info.getUrl())
                            .placeholder(R.drawable.default_fance_head)
                            .into(userPhoto);
                    userName.setText(info.getName());
                    // The inviter panel appears only once a code has matched.
                    invitatLayout.setVisibility(View.VISIBLE);
                    next.setEnabled(true);
                }else{
                    next.setEnabled(false);
                    showCenterToast("邀请码无效");
                }
            }
        });
    }

    public static void startThisActivitty(Context mContext){
        Intent intent = new Intent(mContext, InputInvitationCodeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * A long toast placed in the screen center instead of the default bottom position.
     */
    private void showCenterToast(String msg){
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

}
