/*
 * Shows the signed-in user's earnings summary. During view setup it hides the base header, binds
 * the text views, relabels the last-month tile, and then posts the user id to the profit endpoint.
 * The success callback fills the accumulated total, balance, six money tiles and two order counts.
 * Tapping any tips label opens a NotifyDialog that explains that figure, the record and
 * explanation controls open other screens, and back finishes. The request runs once from findViews
 * and is not repeated, so the figures stay as first loaded.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.my.bean.UserProfitInfo;
import com.dorrirex.luck.ui.my.dialog.NotifyDialog;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class MyProfitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in initView. All but tv_tips_2 are written only by the getData success callback;
     * tv_tips_2 is kept as a field because its label is set from the previous month.
     */
    private TextView lieJi, yuE, tv_money_1, tv_money_2, tv_money_3, tv_money_4, tv_money_5, tv_money_6, tv_order_1, tv_order_2, tv_tips_2;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // view_head comes from BaseActivity and is hidden here; this layout has its own backImg,
        // which onClick handles.
        view_head.setVisibility(View.GONE);
        // initView must run here rather than in initData because it ends by calling getData, and
        // the callback writes into the fields bound above it.
        initView();
    }

    private void initView() {
        lieJi = findViewById(R.id.lieJi);
        yuE = findViewById(R.id.yuE);
        tv_money_1 = findViewById(R.id.tv_money_1);
        tv_money_2 = findViewById(R.id.tv_money_2);
        tv_money_3 = findViewById(R.id.tv_money_3);
        tv_money_4 = findViewById(R.id.tv_money_4);
        tv_money_5 = findViewById(R.id.tv_money_5);
        tv_money_6 = findViewById(R.id.tv_money_6);
        tv_order_1 = findViewById(R.id.tv_order_1);
        tv_order_2 = findViewById(R.id.tv_order_2);
        tv_tips_2 = findViewById(R.id.tv_tips_2);
        // Each tv_tips_1 to tv_tips_8 opens its own explanation dialog in onClick, keyed by view
        // id.
        findViewById(R.id.tv_tips_1).setOnClickListener(this);
        findViewById(R.id.tv_tips_2).setOnClickListener(this);
        findViewById(R.id.tv_tips_3).setOnClickListener(this);
        findViewById(R.id.tv_tips_4).setOnClickListener(this);
        findViewById(R.id.tv_tips_5).setOnClickListener(this);
        findViewById(R.id.tv_tips_6).setOnClickListener(this);
        findViewById(R.id.tv_tips_7).setOnClickListener(this);
        findViewById(R.id.tv_tips_8).setOnClickListener(this);
        findViewById(R.id.record).setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.shuoMing).setOnClickListener(this);
        // Integer.parseInt drops any leading zero, so a month string of "03" gives the label
        // "3月结算预估". A non-numeric result would throw NumberFormatException during setup.
        tv_tips_2.setText(Integer.parseInt(TimeUtil.getLastMonth()) + "月结算预估");
        // The request is issued last, so every field the callback touches is already bound.
        getData();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg://返回
                finish();
                break;
            case R.id.record://提现记录

                TiXianJiRuActivity.startThisActivity(this);
                break;
            case R.id.shuoMing://说明

                // The page address is built by appending the page name to the InsNovate.Url base,
                // so it follows whatever base the HTTP client uses.
                HomeWebActivity.WebBean bean = new HomeWebActivity.WebBean("1", "收益说明", InsNovate.Url + "earnings_instruction.html");
                HomeWebActivity.startActivity(this, bean);
                break;
            case R.id.tv_tips_1://本月结算预估收入

                showNotifyDialog("本月结算预估收入", "本月内创建的所有结算订单预估收益");
                break;
            case R.id.tv_tips_2://上月结算预估收入

                showNotifyDialog("上月结算预估收入", "上月内创建的所有结算订单预估收益");
                break;
            case R.id.tv_tips_3://今日付款笔数

                showNotifyDialog("今日付款笔数", "今日内所有付款的订单数量，包含有效订单和失效订单");
                break;
            case R.id.tv_tips_4://今日付款预估收入

                showNotifyDialog("今日付款预估收入", "今日内的付款订单预估收益");
                break;
            case R.id.tv_tips_5://今日结算预估收入

                showNotifyDialog("今日结算预估收入", "今日内的结算订单预估收益");
                break;
            case R.id.tv_tips_6://昨日付款笔数

                showNotifyDialog("昨日付款笔数", "昨日内所有付款的订单数量，包含有效订单和失效订单");
                break;
            case R.id.tv_tips_7://昨日付款预估收入

                showNotifyDialog("昨日付款预估收入", "昨日内的付款订单预估收益");
                break;
            case R.id.tv_tips_8://昨日结算预估收入

                showNotifyDialog("昨日结算预估收入", "昨日内的结算订单预估收益");
                break;
        }
    }

    /**
     * Builds a new NotifyDialog on every tap; nothing is cached between taps.
     */
    private void showNotifyDialog(String title, String message) {
        NotifyDialog dialog = new NotifyDialog(this);
        dialog.setText(title, message);
        dialog.show();
    }

    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, MyProfitActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Posts only userId. The callback is built with UserProfitInfo.class, which is why onSuccess
     * can cast its argument to that type.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoUtils.getUserId());
        InsNovate.getNovate().rxPost(UrlBase.MY_PROFIT, params, new HttpCallBack(UserProfitInfo.class) {
            @Override
            public void onSuccess(Object o) {
                UserProfitInfo info = (UserProfitInfo) o;
                // Every value goes through StringUtil.getIsInteger before display. Money tiles get
                // a "￥" prefix, the balance gets a label prefix, and the two order counts are
                // shown bare.
                lieJi.setText(StringUtil.getIsInteger(info.getAccumulatedIncome()));
                yuE.setText("账户余额(元)：" + StringUtil.getIsInteger(info.getBalance()));
                tv_money_1.setText("￥" + StringUtil.getIsInteger(info.getMoneyMouth()));
                tv_money_2.setText("￥" + StringUtil.getIsInteger(info.getUpEstimationMoneyMonet()));
                tv_money_3.setText("￥" + StringUtil.getIsInteger(info.getPaymentMoney()));
                tv_money_4.setText("￥" + StringUtil.getIsInteger(info.getMoney()));
                tv_money_5.setText("￥" + StringUtil.getIsInteger(info.getYesterdayPaymentMoney()));
                tv_money_6.setText("￥" + StringUtil.getIsInteger(info.getYesterdayMoney()));
                tv_order_1.setText(StringUtil.getIsInteger(info.getAmount()));
                tv_order_2.setText(StringUtil.getIsInteger(info.getYesterdayAmount()));
            }

            // Failures are ignored, so the views keep whatever text the layout gave them.
            @Override
            public void onFail(String msg) {

            }
        });
    }
}
