/*
 * Binds goods rows on the detail screen. Each row shows the picture, actual price, optional
 * coupon, an earnings line, a struck-through original price, the sold count, and a title led by a
 * badge chosen by shop type. The earnings block is shown only when a user id is stored.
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

/*** 商品详情
 */
public class GoodsDetailsAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {

    public GoodsDetailsAdapter() {
        super(R.layout.item_goods_details);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsDataBean item) {

        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        // Adds strike-through on the original price to the paint flags it already has.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // goods_error_bitmap_5 is passed for both fallback image arguments.
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, holder.getView(R.id.image_bg));
        holder.setText(R.id.tv_money, item.getActualPrice());
        // setVisible switches between VISIBLE and INVISIBLE, so the coupon slot keeps its space
        // when the coupon is blank.
        if (StringUtil.isBlank(item.getCouponPrice())) {
            holder.setVisible(R.id.tv_coupon, false);
        } else {
            holder.setVisible(R.id.tv_coupon, true);
            holder.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }

        // An empty stored user id hides the whole earnings block. The earnings text below is set
        // either way.
        if (UserInfoUtils.getUserId().isEmpty()) {
            holder.getView(R.id.layout_estimate).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());



        /** 商品 划线 */
        tv_original_price.setText("¥"+item.getOriginalPrice());

        holder.setText(R.id.tv_sold, item.getSold());


        // "0" puts the type_taobao drawable before the title, and any other value puts
        // type_tianmao there.
        if (item.getShopType().equals("0")){
            StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_taobao,
                    item.getTitle());
        }else {
            StringUtil.setTextAddDrawable(mContext, holder.getView(R.id.tv_title), R.drawable.type_tianmao,
                    item.getTitle());
        }

    }

}
