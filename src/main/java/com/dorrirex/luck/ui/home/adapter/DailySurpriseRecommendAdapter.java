/*
 * Binds featured goods cards. Each card shows the main picture with a fallback drawable, actual
 * price, optional coupon, title, a struck-through original price and the sold count.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.widget.NiceImageView;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

/*** 首页 每日惊喜 主推商品
 */
public class DailySurpriseRecommendAdapter extends BaseQuickAdapter <GoodsDataBean, BaseViewHolder> {

    public DailySurpriseRecommendAdapter() {
        super(R.layout.item_daily_surprise_recommend);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsDataBean item) {

        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        // Strike-through marks the original price as the pre-discount one; the paint's other flags
        // stay.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Clearing Glide first cancels any load still pending on this recycled view. This stops an
        // earlier item's picture from arriving late on this row.
        NiceImageView image_bg = holder.getView(R.id.image_bg);
        Glide.clear(image_bg);
        // The same drawable is passed for both fallback arguments.
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_3, R.drawable.goods_error_bitmap_3, image_bg);
        holder.setText(R.id.tv_money, item.getActualPrice());


        // Here setVisible switches between VISIBLE and INVISIBLE, so a blank coupon still reserves
        // its space. This differs from the GONE used in the goods-list adapters.
        if (StringUtil.isBlank(item.getCouponPrice())) {
            holder.setVisible(R.id.tv_coupon, false);
        } else {
            holder.setVisible(R.id.tv_coupon, true);
            holder.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }

        holder.setText(R.id.tv_title, item.getTitle());
        // The price is prefixed with the currency sign, so "39.9" shows as "¥39.9".
        tv_original_price.setText("¥"+item.getOriginalPrice());

        holder.setText(R.id.tv_sold, item.getSold());
    }

}
