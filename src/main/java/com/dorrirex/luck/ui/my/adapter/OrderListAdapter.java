/*
 * Binds one order row. It sets the settlement state text from the status code, the title with a
 * type badge, the platform icon, the order image, times and numbers. It also sets a copy button
 * that puts the order number on the clipboard. All values come from the OrderInfo item and are
 * shown as the strings it holds.
 */
package com.dorrirex.luck.ui.my.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.bean.OrderInfo;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;
import com.ruffian.library.widget.RTextView;

public class OrderListAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {
    public OrderListAdapter() {
        super(R.layout.item_order_list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OrderInfo item) {
        ImageView platformIcon = helper.getView(R.id.platformIcon);
        TextView platformText = helper.getView(R.id.platformText);
        TextView payState = helper.getView(R.id.payState);
        ImageView goodsImg = helper.getView(R.id.goodsImg);
        TextView goodsName = helper.getView(R.id.goodsName);
        TextView payTime = helper.getView(R.id.payTime);
        TextView orderNo = helper.getView(R.id.orderNo);
        RTextView copyBtn = helper.getView(R.id.copyBtn);
        TextView needPay = helper.getView(R.id.needPay);
        TextView willObtainNum = helper.getView(R.id.willObtainNum);
        TextView yjzMoneyFlag = helper.getView(R.id.yjzMoneyFlag);

        // Status 3 means settled, 12 and 14 mean pending, and 13 means expired. Any other code
        // leaves the text as the recycled view last had it.
        switch (item.getOrderStatus()) {
            case 3:
                payState.setText("已结算");
                break;
            case 12:
                payState.setText("待结算");
                break;
            case 13:
                payState.setText("失效");
                break;
            case 14:
                payState.setText("待结算");
                break;
        }

        // Types "1" to "3" put a matching drawable before the title, and any other type shows the
        // plain title.
        if (item.getType().equals("1")) {
            StringUtil.setTextAddDrawable(mContext, goodsName, R.drawable.order_type_1,item.getTitle());
        } else if (item.getType().equals("2")) {
            StringUtil.setTextAddDrawable(mContext, goodsName, R.drawable.order_type_2,item.getTitle());
        }else if(item.getType().equals("3")){
            StringUtil.setTextAddDrawable(mContext, goodsName, R.drawable.order_type_3,item.getTitle());
        } else {
            goodsName.setText(item.getTitle());
        }
        // The platform is matched by its name text, and any unmatched name gets tian_mao_ic.
        if (item.getOrderType().equals("淘宝")) {
            platformIcon.setImageResource(R.drawable.tao_bao_ic);
        } else if (item.getOrderType().equals("京东")) {
            platformIcon.setImageResource(R.drawable.item_type_home_2);
        } else if (item.getOrderType().equals("拼多多")) {
            platformIcon.setImageResource(R.drawable.item_type_home_3);
        } else {
            platformIcon.setImageResource(R.drawable.tian_mao_ic);
        }
        // The platform name is shown as given, whichever icon was chosen.
        platformText.setText(item.getOrderType());
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), goodsImg);

        // Settled orders (status 3) show the settlement time, and every other status shows the
        // payment time.
        if (item.getOrderStatus() == 3) {
            payTime.setText("结算时间：" + item.getTkEarningTime());
        } else {
            payTime.setText("付款时间：" + item.getPayTime());
        }
        orderNo.setText("订单号：" + item.getOrderNumber());
        // A new listener is set on each bind and replaces the one from the row's previous item.
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the copied number belongs to the item now
                // in this row.
                int pos = helper.getAdapterPosition();
                String copyStr = mData.get(pos).getOrderNumber();

                // Any clipboard failure is swallowed without a toast.
                try {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("text", copyStr);
                    cmb.setPrimaryClip(clipData);

                    Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        });
        // The pay price and commission are shown exactly as the server strings.
        needPay.setText(item.getPayPrice());
        willObtainNum.setText(item.getTotalCommissionFee());
    }
}
