/*
 * Lets the user reclaim a missing order. They pick a platform from a popup list, which fills
 * tv_order, type an order number, and submit. Submit checks that both are present, maps the
 * platform label to a code and posts userId, orderId and platform through NovateUtils. On success
 * it toasts and closes the screen; on error it toasts the message and stays open, so the user can
 * retry. The base title bar is enabled and titled "订单找回".
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;
import com.evletor.library.widget.SingleSelectorPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderGetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_order;
    private EditText order_number;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_order_get;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.order_type).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        tv_order = findViewById(R.id.tv_order);
        order_number = findViewById(R.id.order_number);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("订单找回");
    }

    @Override
    public void onClick(View view) {
        // Debounces by view id, so a fast double tap on commit cannot send two claim requests.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.order_type://订单类型

                showOrderTypeDialog();
                break;
            case R.id.commit://提交

                // tv_order is filled only by the popup, so blank text means no type has been
                // chosen yet.
                if (StringUtil.isBlank(tv_order.getText().toString())) {
                    ToastUtils.Toast(mContext, "请选择订单类型");
                    return;
                }
                // The number is trimmed first, so input made only of spaces counts as blank.
                if (StringUtil.isBlank(order_number.getText().toString().trim())) {
                    ToastUtils.Toast(mContext, "请选择订单编号");
                    return;
                }
                order_find();
                break;
        }
    }

    /**
     * Called only after both checks in onClick pass, so tv_order holds a label and order_number is
     * non-blank.
     */
    private void order_find() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoUtils.getUserId());
        params.put("orderId", order_number.getText().toString().trim());
        String orderType = tv_order.getText().toString();
        // Labels must match the strings in getData exactly. For example, picking "京东" sends
        // platform "2"; text that matches none of the three adds no platform key at all.
        if (orderType.equals("淘宝")) {
            params.put("platform", "1");
        }
        if (orderType.equals("京东")) {
            params.put("platform", "2");
        }
        if (orderType.equals("拼多多")) {
            params.put("platform", "3");
        }
        NovateUtils.getInstance().Post(mContext, BaseUrl.order_find, params, false, new NovateUtils.setRequestReturn<Object>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(Object s) {
                ToastUtils.Toast(mContext, "提交成功");
                // The screen closes only on success; on error it stays open with the input intact.
                finish();
            }

        });
    }

    private void showOrderTypeDialog() {
        // The chosen item's text is copied into tv_order unchanged and the index is ignored, so
        // the platform code depends on the text, not the list position.
        SingleSelectorPopupWindow dialog = new SingleSelectorPopupWindow(mContext, (item, index) -> {
            tv_order.setText(item);
        });
        dialog.setList(getData());
        dialog.show(tv_order);
    }

    /**
     * Local option list for the popup, unrelated to the network getData methods of the other
     * screens; its strings must stay in step with the comparisons in order_find.
     */
    private ArrayList<String> getData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("淘宝");
        list.add("京东");
        list.add("拼多多");
        return list;
    }

    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, OrderGetActivity.class);
        mContext.startActivity(intent);
    }
}
