/*
 * Binds the main goods list cards. Each card shows an earnings block visible only when a user id
 * is stored, a struck-through original price, the main picture, price, optional coupon, sold count
 * and a badge-led title. It also has a share button that reports taps to the base adapter's
 * child-click listener.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.NiceImageView;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

/*** 商品列表
 */
public class GoodsGridListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {

    public GoodsGridListAdapter() {
        super(R.layout.item_goods_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsDataBean item) {

        // Visibility is set in both branches on every bind, so a recycled row never keeps another
        // row's state.
        if (UserInfoUtils.getUserId().isEmpty()) {
            holder.getView(R.id.layout_estimate).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }

        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        // Strike-through is OR-ed into the existing paint flags, keeping the others. Binding the
        // row again leaves it set.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        NiceImageView image_bg = holder.getView(R.id.image_bg);
        // Cancels any image load still pending on this recycled view before the new one starts, so
        // an old picture cannot overwrite the new one.
        Glide.clear(image_bg);
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_3, R.drawable.goods_error_bitmap_3, image_bg);
        holder.setText(R.id.tv_money, item.getActualPrice());

        // INVISIBLE rather than GONE is used, so a blank coupon still reserves its place in the
        // card.
        if (StringUtil.isBlank(item.getCouponPrice())) {
            holder.setVisible(R.id.tv_coupon, false);
        } else {
            holder.setVisible(R.id.tv_coupon, true);
            holder.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }

        holder.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());


        tv_original_price.setText("¥"+item.getOriginalPrice());

        holder.setText(R.id.tv_sold, item.getSold());


        // Shop type "0" selects the type_taobao badge; every other value selects type_tianmao.
        if (item.getShopType().equals("0")){
            StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_taobao,
                    item.getTitle());
        }else {
            StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_tianmao,
                    item.getTitle());
        }


        // Registers tv_share for child clicks. Taps go to the listener set with
        // setOnItemChildClickListener, along with this row's position, not to the whole-item click
        // listener.
        holder.addOnClickListener(R.id.tv_share);

    }

}
