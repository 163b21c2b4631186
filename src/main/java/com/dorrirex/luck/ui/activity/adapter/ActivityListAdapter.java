/*
 * Binds one goods item: its image, title and price, a coupon label only when a coupon price is
 * set, and an estimated-earnings row only for logged-in users. It registers tv_share so share taps
 * reach the owner's child-click listener.
 */
package com.dorrirex.luck.ui.activity.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

@Deprecated
public class ActivityListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {


    public ActivityListAdapter() {
        super(R.layout.item_list_activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {
        // The same fallback drawable is passed for both placeholder arguments.
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, helper.getView(R.id.image_bg));

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_money, item.getActualPrice());


        // A blank coupon price hides the label. A price of "5" shows "5" followed by the coupon
        // suffix.
        if (StringUtil.isBlank(item.getCouponPrice())) {
            helper.setVisible(R.id.tv_coupon, false);
        } else {
            helper.setVisible(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }

        if (UserInfoUtils.getUserId().isEmpty()) {
            helper.getView(R.id.layout_estimate).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);
        }
        // The earnings text is set even when its row is hidden, so a recycled view never shows a
        // previous item's value once the row becomes visible.
        helper.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());
        helper.addOnClickListener(R.id.tv_share);
    }

}
