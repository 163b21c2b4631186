/*
 * Binds goods items into item_hot_push_list as single rows. It loads the picture straight from the
 * main picture URL, fills prices, coupon, estimated earnings and sold count, and draws a shop-type
 * icon before the title. tv_share is registered as a clickable child. Unlike HomeAdapter, it keeps
 * no column state and does not clear Glide before loading.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

@Deprecated
public class HotPushListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {

    public HotPushListAdapter() {
        super(R.layout.item_hot_push_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsDataBean item) {

        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        // Strike-through is added to the paint flags already set.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, holder.getView(R.id.image_bg));
        holder.setText(R.id.tv_money, item.getActualPrice());

        if (StringUtil.isBlank(item.getCouponPrice())) {
            // GONE collapses the coupon label so the row closes up when there is no coupon;
            // HomeAdapter uses setVisible, which keeps the space.
            holder.getView(R.id.tv_coupon).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }

        // Visibility of layout_estimate is worked out again on every bind from UserInfoUtils, so a
        // change of user id shows the next time the row is bound.
        if (UserInfoUtils.getUserId().isEmpty()) {
            holder.getView(R.id.layout_estimate).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());

        tv_original_price.setText("¥" + item.getOriginalPrice());

        holder.setText(R.id.tv_sold, item.getSold());
        // Only "0" picks type_taobao; every other value gets type_tianmao.
        if (item.getShopType().equals("0")) { //0表示淘宝，1表示天猫
            StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_taobao, item.getTitle());
        } else {
            StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_tianmao, item.getTitle());
        }
        holder.addOnClickListener(R.id.tv_share);//可以被点击的子控件id
    }
}
