/*
 * Binds goods items into the item_home layout for a two-column list. Each convert call picks a
 * left or right spacer from row parity and shows the earnings block only when UserInfoUtils
 * returns a non-empty user id. It then loads the main picture, fills price, coupon, sold count and
 * title, and registers tv_share as a clickable child. The parity offset passed to the constructor
 * is the only field the adapter adds.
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

public class HomeAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {
    /**
     * Which parity, 0 or 1, counts as the left column; with 0, rows at adapter positions 0, 2 and
     * 4 show view_l and rows 1, 3 and 5 show view_r.
     */
    private int position = 0;

    public HomeAdapter(int position) {
        super(R.layout.item_home);
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {

        if (helper.getAdapterPosition() % 2 == position) {
            helper.getView(R.id.view_l).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_r).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_l).setVisibility(View.GONE);
            helper.getView(R.id.view_r).setVisibility(View.VISIBLE);
        }

        if (UserInfoUtils.getUserId().isEmpty()) {
            helper.getView(R.id.layout_estimate).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }

        TextView tv_original_price = helper.getView(R.id.tv_original_price);
        // Strike-through is added to the view's paint flags, so anti-aliasing and the others stay.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        NiceImageView niceImageView = helper.getView(R.id.image_bg);
        Glide.clear(niceImageView);//防止闪屏
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_3, R.drawable.goods_error_bitmap_3, niceImageView);

        helper.setText(R.id.tv_money, item.getActualPrice());

        if (StringUtil.isBlank(item.getCouponPrice())) {
            // setVisible(false) from BaseViewHolder makes the view INVISIBLE, so the coupon slot
            // keeps its space when the coupon price is blank.
            helper.setVisible(R.id.tv_coupon, false);
        } else {
            helper.setVisible(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }
        helper.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());
        tv_original_price.setText("¥" + item.getOriginalPrice());
        helper.setText(R.id.tv_sold, item.getSold());
        // Any shop type other than "0", "1" included, gets the type_tianmao icon drawn before the
        // title.
        if (item.getShopType().equals("0")) { //0表示淘宝，1表示天猫
            StringUtil.setTextAddDrawable(mContext, helper.getView(R.id.tv_title), R.drawable.type_taobao, item.getTitle());
        } else {
            StringUtil.setTextAddDrawable(mContext, helper.getView(R.id.tv_title), R.drawable.type_tianmao, item.getTitle());
        }

        // Clicks on tv_share go to the listener set with setOnItemChildClickListener, not to the
        // whole-item click listener.
        helper.addOnClickListener(R.id.tv_share);//可以被点击的子控件id
    }

}
