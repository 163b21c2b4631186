/*
 * Binds a grid of goods cards. Each card shows a cover frame image, like count, title, actual
 * price, a shop-type badge and an optional coupon label.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

/*** 抖音页面 商品列表
 */
public class DYGoodsListAdapter extends BaseQuickAdapter <GoodsDataBean, BaseViewHolder>{

    public DYGoodsListAdapter(){
        super(R.layout.item_dy_goods_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsDataBean item) {

        ImageLoaderUtils.loadUrl(mContext,item.getFirstFrame(),holder.getView(R.id.image_bg));

        holder.setText(R.id.tv_zan,item.getDyVideoLikeCount());

        holder.setText(R.id.tv_name,item.getTitle());

        holder.setText(R.id.tv_money,item.getActualPrice());

        // Type "0" gets the dy_image_tb badge. Every other value, including unexpected ones, gets
        // dy_image_tm.
        if (item.getShopType().equals("0")){
            holder.setBackgroundRes(R.id.image_type,R.drawable.dy_image_tb);
        }else {
            holder.setBackgroundRes(R.id.image_type,R.drawable.dy_image_tm);
        }

        // A blank coupon hides the label with GONE, so it takes no space. Otherwise the text is
        // the coupon amount plus a fixed suffix, so "5" becomes "5元券".
        if (StringUtil.isBlank(item.getCouponPrice())){
            holder.getView(R.id.tv_coupon).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_coupon,item.getCouponPrice()+"元券");
        }

    }

}
