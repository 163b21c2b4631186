/*
 * Lets the user bind or edit the Alipay account used for withdrawals by entering a real name and
 * an account. Launched through startThisActivity with no extras, it creates a new binding for the
 * current user id. Launched through startForResult with a record id, it prefills both fields and
 * updates that record instead. The commit button picks the path by checking whether zfbDateId is
 * null, and both paths validate the two fields before posting.
 */
package com.dorrirex.luck.ui.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.bean.BindAliResultInfo;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BindALiPayActivity extends BaseActivity implements View.OnClickListener {

    private EditText trueName;
    private EditText aliPayAccount;
    /**
     * Holds the server id of an existing binding, and null means create mode. It is set only from
     * the launching intent.
     */
    private String zfbDateId;


    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        trueName = findViewById(R.id.trueName);
        aliPayAccount = findViewById(R.id.aliPayAccount);
        findViewById(R.id.commit).setOnClickListener(this);

        // With startThisActivity none of these extras exist, so each reads back as null and
        // zfbDateId stays null, which selects create mode on commit.
        Intent it = getIntent();
        if (it != null) {
            zfbDateId = it.getStringExtra("zfbDateId");
            String userName = it.getStringExtra("userName");
            trueName.setText(userName);
            String alPayAccount = it.getStringExtra("alPayAccount");
            aliPayAccount.setText(alPayAccount);
        }

    }

    @Override
    protected void initData() {


    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_bind_ali_pay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.commit:
                if (zfbDateId == null) {
                    doCommit();
                } else {
                    update();

                }


                break;
        }
    }

    /**
     * The caller should expect result 22 after a successful update.
     */
    public static void startForResult(Activity context, String zfbDateId, String alName, String alAccount, int requestCode) {

        // initView reads these extras back under the same keys. A null zfbDateId passed here makes
        // the screen behave like a fresh binding.
        Intent intent = new Intent(context, BindALiPayActivity.class);
        intent.putExtra("zfbDateId", zfbDateId);
        intent.putExtra("userName", alName);
        intent.putExtra("alPayAccount", alAccount);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startThisActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, BindALiPayActivity.class));
    }

    /**
     * This is the create path. The name is checked before the account, so with both empty only the
     * name prompt shows. Neither check trims, so whitespace counts as input. The request posts
     * userId, account and name, and on success the screen closes without setting a result code.
     */
    private void doCommit() {
        String truename = trueName.getText().toString();
        if (truename.isEmpty()) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String alPayAccount = aliPayAccount.getText().toString();
        if (alPayAccount.isEmpty()) {
            Toast.makeText(this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("userId", UserInfoUtils.getUserId());
        param.put("account", alPayAccount);
        param.put("name", truename);

        InsNovate.getNovate().rxPost(UrlBase.SET_ALIPAY, param, new HttpCallBack(BindAliResultInfo.class) {
            @Override
            public void onFail(String msg) {
                Toast.makeText(BindALiPayActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(Object data) {
                Toast.makeText(BindALiPayActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                finish();


            }
        });
    }


    /**
     * This is the update path. It applies the same checks as doCommit, but the request names the
     * record by dataId instead of userId.
     */
    private void update() {
        String truename = trueName.getText().toString();
        if (truename.isEmpty()) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String alPayAccount = aliPayAccount.getText().toString();
        if (alPayAccount.isEmpty()) {
            Toast.makeText(this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("dataId", zfbDateId);
        param.put("account", alPayAccount);
        param.put("name", truename);

        InsNovate.getNovate().rxPost(UrlBase.UPDATE_ALIPAY, param, new HttpCallBack(String.class) {
            @Override
            public void onFail(String msg) {
                Toast.makeText(BindALiPayActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(Object data) {
                Toast.makeText(BindALiPayActivity.this, "更新成功", Toast.LENGTH_SHORT).show();

                // The result is set before finish so it reaches a caller that used startForResult.
                // A caller that used plain startActivity gets nothing back.
                BindALiPayActivity.this.setResult(22);
                BindALiPayActivity.this.finish();

            }
        });

    }
}
