/*
 * Binds JD goods into item_search_list, the same layout PddMallListAdapter uses. It loads the
 * goods image, shows the coupon price as the main price with the goods price struck through, and
 * shows the discount as a coupon label when one is present. It also writes the shop name and a
 * title prefixed with the type_jd icon. item_foot shows only on the first row, and the sold count
 * is hidden on every row.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.JDDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

public class JDMallListAdapter extends BaseQuickAdapter<JDDataBean, BaseViewHolder> {

    public JDMallListAdapter() {
        super(R.layout.item_search_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, JDDataBean item) {
        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoaderUtils.loadUrl(mContext, item.getGoods_img(), R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, holder.getView(R.id.image_bg));

        // The coupon price, not the goods price, is shown as the main amount; both go through
        // StringUtil.getIsInteger before display.
        holder.setText(R.id.tv_money, StringUtil.getIsInteger(item.getCoupon_price()));
        tv_original_price.setText("¥" + StringUtil.getIsInteger(item.getGoods_price()));

        if (StringUtil.isBlank(item.getDiscount_price())) {
            holder.getView(R.id.tv_coupon).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_coupon, StringUtil.getIsInteger(item.getDiscount_price()) + "元券");
        }

        if (UserInfoUtils.getUserId().isEmpty()) {
            holder.getView(R.id.layout_estimate).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());
        // setVisible(false) makes tv_sold INVISIBLE, so it keeps its space in the shared layout.
        holder.setVisible(R.id.tv_sold, false);
        holder.setText(R.id.tv_shop, item.getShop_name());
        StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_jd, item.getGoods_name());
        // getAdapterPosition counts from the top of the adapter, so item_foot appears on the first
        // row only and is hidden again when that holder is recycled to another position.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.item_foot).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.item_foot).setVisibility(View.GONE);
        }
        holder.addOnClickListener(R.id.tv_share);//可以被点击的子控件id

    }
}
