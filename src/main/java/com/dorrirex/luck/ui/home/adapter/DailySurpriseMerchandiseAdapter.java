/*
 * Binds the home screen's daily cards with the same fields as the goods-list cards, using its own
 * item layout. Each card shows the first video frame, like count, title, actual price, a shop-type
 * badge and an optional coupon.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

/*** 首页 每日惊喜
 */
public class DailySurpriseMerchandiseAdapter extends BaseQuickAdapter <GoodsDataBean, BaseViewHolder> {

    public DailySurpriseMerchandiseAdapter() {
        super(R.layout.item_daily_surprise_merchandise);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsDataBean item) {

        ImageLoaderUtils.loadUrl(mContext, item.getFirstFrame(), holder.getView(R.id.image_bg));

        holder.setText(R.id.tv_zan,item.getDyVideoLikeCount());

        holder.setText(R.id.tv_name,item.getTitle());

        holder.setText(R.id.tv_money,item.getActualPrice());

        // Only "0" selects the dy_image_tb badge; any other shop type falls to dy_image_tm.
        if (item.getShopType().equals("0")){
            holder.setBackgroundRes(R.id.image_type,R.drawable.dy_image_tb);
        }else {
            holder.setBackgroundRes(R.id.image_type,R.drawable.dy_image_tm);
        }

        // Both branches set visibility explicitly, because a recycled row would otherwise keep the
        // previous item's state. A blank value uses GONE, so the label's space collapses.
        if (StringUtil.isBlank(item.getCouponPrice())){
            holder.getView(R.id.tv_coupon).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_coupon,item.getCouponPrice()+"元券");
        }

    }

}
