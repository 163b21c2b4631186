/*
 * Binds each GoodsDataBean of a search result list into one item_search_list row: product image,
 * prices, an optional coupon label, sales, shop name and a title prefixed with a shop-type badge.
 * An estimated-earnings row appears only while a user id is stored. BaseQuickAdapter calls convert
 * for every bound row, and the share button's click goes back through the adapter's item-child
 * click listener.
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

public class SearchListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {
    public SearchListAdapter() {
        super(R.layout.item_search_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {
        TextView tv_original_price = helper.getView(R.id.tv_original_price);
        // The strike-through flag is set on every bind, so a recycled row keeps it; the view's other
        // paint flags stay.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(),
                R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, helper.getView(R.id.image_bg));

        helper.setText(R.id.tv_money, item.getActualPrice());
        // Both branches set visibility because rows are recycled: a row that hid its coupon must
        // show it again when rebound to an item whose coupon price is "5", which then reads 5元券.
        if (StringUtil.isBlank(item.getCouponPrice()))
            helper.getView(R.id.tv_coupon).setVisibility(View.GONE);
        else {
            helper.getView(R.id.tv_coupon).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_coupon, item.getCouponPrice()  + "元券");
        }

        // An empty stored user id hides the estimate layout; the earnings text below is filled in
        // either way, so it is ready when the layout is visible.
        if (UserInfoUtils.getUserId().isEmpty())
            helper.getView(R.id.layout_estimate).setVisibility(View.GONE);
        else helper.getView(R.id.layout_estimate).setVisibility(View.VISIBLE);

        helper.setText(R.id.tv_estimate, "预计收益:¥" + item.getEarnings());
        tv_original_price.setText("¥" + item.getOriginalPrice());
        helper.setText(R.id.tv_sold, item.getSold());

        helper.setText(R.id.tv_shop, item.getShopName());

        // Shop type "0" picks the type_taobao badge and any other value picks type_tianmao;
        // StringUtil draws the badge together with the title text.
        if (item.getShopType().equals("0")) {
            StringUtil.setTextAddDrawable(mContext, helper.getView(R.id.tv_title),
                    R.drawable.type_taobao, item.getTitle());
        } else {
            StringUtil.setTextAddDrawable(mContext, helper.getView(R.id.tv_title),
                    R.drawable.type_tianmao, item.getTitle());
        }

        // Only the row at adapter position 0 shows item_foot, and every other row hides it, which
        // also resets a recycled first row.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.item_foot).setVisibility(View.VISIBLE);
        } else helper.getView(R.id.item_foot).setVisibility(View.GONE);
        // Registering tv_share as a child view sends its taps to the adapter's item-child click
        // listener rather than the item click listener.
        helper.addOnClickListener(R.id.tv_share);
    }
}
