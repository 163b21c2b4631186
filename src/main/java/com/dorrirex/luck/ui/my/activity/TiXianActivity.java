/*
 * Withdrawal screen that loads the user's balance and bound Alipay account, lets the user type an
 * amount or fill in the whole balance, and submits a withdrawal. getInfo runs on creation and
 * again when the bind screen returns result 22 for request 11; each success replaces the shared
 * info field that the click handlers read. doCommit checks the amount against that balance and
 * requires the shown account and name before posting, and the screen closes on success.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.my.bean.AliAccountInfo;
import com.dorrirex.luck.utils.MoneyTextWatcher;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.ToastUtils;
import com.ruffian.library.widget.RTextView;

import java.util.HashMap;
import java.util.Map;

public class TiXianActivity extends BaseActivity implements View.OnClickListener {

    private TextView allNum;
    private EditText moneyNum;
    private TextView useAll;
    private TextView aLiAccount;
    private RTextView editAli;
    private TextView trueName;
    private RTextView commit;
    /**
     * Until getInfo succeeds, an empty account (balance 0, nothing bound), as the screen shows it;
     * the useAll, editAli and commit handlers dereference it.
     */
    private AliAccountInfo info = new AliAccountInfo();

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_ti_xian;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        initView();
        // Requested right after the views are found, since its success handler writes into allNum,
        // aLiAccount and trueName.
        getInfo();
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, TiXianActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        allNum = findViewById(R.id.allNum);

        moneyNum = findViewById(R.id.moneyNum);
        useAll = findViewById(R.id.useAll);
        aLiAccount = findViewById(R.id.aLiAccount);
        editAli = findViewById(R.id.editAli);
        editAli.setOnClickListener(this);
        trueName = findViewById(R.id.trueName);
        commit = findViewById(R.id.commit);
        commit.setOnClickListener(this);

        useAll.setOnClickListener(this);

        //设置两位小数
        moneyNum.addTextChangedListener(new MoneyTextWatcher(moneyNum));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.useAll:
                // Fills the field with the balance's string form and puts the cursor at its end so
                // further typing appends.
                String money = info.getUm_balance()+"";
                moneyNum.setText(money);
                moneyNum.setSelection(money.length());
                break;
            case R.id.editAli:
                // Passes the current binding and request code 11, which onActivityResult matches
                // to reload the account.
                BindALiPayActivity.startForResult(this, info.getUaa_id(), info.getUaa_name(), info.getUaa_account(), 11);
                break;
            case R.id.commit:
                // Only the submit button is debounced; back, fill-all and bind act on every tap.
                if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                    doCommit();
                }
                break;
        }
    }

    /**
     * Validation stops at the first failure with a toast: empty text, unparseable text, amount
     * above the balance, then empty account or empty name as shown on screen. Parsing accepts
     * "12.5" but rejects "abc"; the typed text, not the parsed double, is what gets sent.
     */
    private void doCommit() {
        String moneyNumText = moneyNum.getText().toString();
        if (moneyNumText.isEmpty()) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double moneyNumD;
        try {
            moneyNumD = Double.parseDouble(moneyNumText);
        } catch (Exception e) {
            Toast.makeText(this, "提现金额非法，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a larger amount is rejected; equal to the balance passes, e.g. 10.00 against a
        // balance of 10.
        if (moneyNumD > info.getUm_balance()) {
            Toast.makeText(this, "提现金额不应大于总金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Account and name come from the labels getInfo filled, so both checks fail until an
        // account is bound and loaded; both show the same bind prompt.
        String ali = aLiAccount.getText().toString();
        if (ali.isEmpty()) {
            Toast.makeText(this, "请绑定支付宝账号", Toast.LENGTH_SHORT).show();
            return;
        }
        String truName = trueName.getText().toString();
        if (truName.isEmpty()) {
            Toast.makeText(this, "请绑定支付宝账号", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> parames = new HashMap<>();
        parames.put("userId", UserInfoUtils.getUserId());
        //提现金额
        parames.put("money", moneyNumText);
        //提现支付宝账号
        parames.put("account", ali);
        //提现真实姓名
        parames.put("name", truName);
        // Success closes the screen without reloading the balance; an error shows its message and
        // keeps the entered amount.
        NovateUtils.getInstance().Post(mContext, BaseUrl.alipay_withdraw_deposit, parames, true, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean data) {
                Toast.makeText(TiXianActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * url 参数 userId
     */
    private void getInfo() {
        Map<String, Object> parames = new HashMap<>();
        parames.put("userId", UserInfoUtils.getUserId());
        // The reply is decoded into AliAccountInfo and replaces the shared info field that the
        // fill-all, bind and submit handlers read.
        InsNovate.getNovate().rxPost(UrlBase.USER_ACCOUNT, parames, new HttpCallBack(AliAccountInfo.class) {

            @Override
            public void onFail(String info) {
                // Here info is the failure message parameter, which shadows the field.
                Toast.makeText(TiXianActivity.this, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data) {
                info = (AliAccountInfo) data;
                if (info != null) {
                    allNum.setText(info.getUm_balance() + "");
                    aLiAccount.setText(info.getUaa_account());
                    trueName.setText(info.getUaa_name());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request 11 comes back with result 22; any other result leaves the
        // shown account as it was.
        switch (requestCode) {
            case 11:
                if (resultCode == 22) {
                    getInfo();
                }
                break;
        }
    }
}
