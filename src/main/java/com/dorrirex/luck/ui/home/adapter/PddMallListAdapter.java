/*
 * Binds PDD goods into the shared item_search_list layout, reading everything from each item's
 * nested goods info. Prices are divided by 100.0 for display, the coupon label is shown for every
 * item, and the title carries the type_pdd icon. Only the estimated earnings come from the outer
 * item.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.PddDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

public class PddMallListAdapter extends BaseQuickAdapter<PddDataBean, BaseViewHolder> {

    public PddMallListAdapter() {
        super(R.layout.item_search_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PddDataBean item) {
        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Every price, name and image below is read from this nested object.
        PddDataBean.GoodsInfoBean goodsInfoBean = item.getGoodsInfo();

        ImageLoaderUtils.loadUrl(mContext, goodsInfoBean.getGoodsImageUrl(), R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, holder.getView(R.id.image_bg));

        // The coupon is subtracted before scaling, so 1990 and 500 give (1990 - 500) / 100.0 =
        // 14.9. String concatenation turns that into "14.9", which then goes through
        // StringUtil.getIsInteger; the struck-through price from 1990 becomes "19.9".
        holder.setText(R.id.tv_money, StringUtil.getIsInteger((goodsInfoBean.getMinGroupPrice() - goodsInfoBean.getCouponDiscount()) / 100.0 + ""));
        tv_original_price.setText("¥" + StringUtil.getIsInteger(goodsInfoBean.getMinGroupPrice() / 100.0 + ""));

        // Unlike the JD adapter, this one shows the coupon for every item; a discount of 500
        // becomes "5.0" before StringUtil.getIsInteger.
        holder.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_coupon, StringUtil.getIsInteger(goodsInfoBean.getCouponDiscount() / 100.0 + "") + "元券");

        if (UserInfoUtils.getUserId().isEmpty()) {
            holder.getView(R.id.layout_estimate).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());
        holder.setVisible(R.id.tv_sold, false);
        holder.setText(R.id.tv_shop, goodsInfoBean.getMallName());
        StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_pdd, goodsInfoBean.getGoodsName());
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.item_foot).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.item_foot).setVisibility(View.GONE);
        }
        holder.addOnClickListener(R.id.tv_share);
    }
}
