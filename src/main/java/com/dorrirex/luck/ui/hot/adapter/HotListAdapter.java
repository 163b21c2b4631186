/*
 * Binds one ranking row per `GoodsDataBean`: image, price, optional coupon, a sales figure chosen
 * by the list type, a rank badge, a shop-type icon and an earnings or share label. The list type
 * is fixed at construction and decides which sales count and caption are shown. Taps on `tv_share`
 * and `tv_car` are registered as child clicks, so the hosting list's child-click listener handles
 * them.
 */
package com.dorrirex.luck.ui.hot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

/**
 * `type` is "1" for the two-hour ranking; any other value is treated as the all-day ranking.
 */
public class HotListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {
    private String type;


    public HotListAdapter(String type) {
        super(R.layout.item_hot_list);
        this.type = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsDataBean item) {
        // The same placeholder drawable is used both while loading and when the image fails.
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, helper.getView(R.id.image_bg));
        helper.setText(R.id.tv_money, item.getActualPrice());

        // A blank coupon price hides the coupon label entirely, rather than showing an empty
        // amount.
        if (StringUtil.isBlank(item.getCouponPrice())) {
            helper.setVisible(R.id.tv_coupon, false);
        } else {
            helper.setVisible(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }

        // Type "1" shows `getTwoHoursSales()` with its caption; anything else shows
        // `getDailySales()`.
        if (type.equals("1")) {
            helper.setText(R.id.tv_sold_title, "近2小时成交");
            helper.setText(R.id.tv_sold, item.getTwoHoursSales());
        } else {
            helper.setText(R.id.tv_sold_title, "全天已疯抢");
            helper.setText(R.id.tv_sold, item.getDailySales());
        }

        // Positions 0–2 show no number because their badge backgrounds mark the rank. From
        // position 3 on, the number is 1-based: position 3 evaluates 3 + 1 = 4 before the string
        // concatenation, giving "4".
        if (helper.getAdapterPosition() > 2) {
            helper.setText(R.id.tv_position, helper.getAdapterPosition() + 1 + "");
        } else {
            helper.setText(R.id.tv_position, "");
        }

        // Ranks 1–3 each get their own badge background; every later row shares the fourth one.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout_position, R.drawable.goods_position_1);

        } else if (helper.getAdapterPosition() == 1) {
            helper.setBackgroundRes(R.id.layout_position, R.drawable.goods_position_2);

        } else if (helper.getAdapterPosition() == 2) {
            helper.setBackgroundRes(R.id.layout_position, R.drawable.goods_position_3);

        } else {
            helper.setBackgroundRes(R.id.layout_position, R.drawable.goods_position_4);

        }

        helper.setText(R.id.tv_title, item.getTitle());
        // Shop type "0" selects one icon and any other value selects the other. `getShopType()`
        // must not be null here.
        if (item.getShopType().equals("0")) {
            helper.setImageResource(R.id.image_type, R.drawable.type_taobao);
        } else {
            helper.setImageResource(R.id.image_type, R.drawable.type_tianmao);

        }

        // A non-empty user id counts as logged in and shows that item's earnings. Otherwise a
        // generic share label is shown.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            helper.setText(R.id.tv_share, "赚￥" + item.getEarnings());
        } else {
            helper.setText(R.id.tv_share, "分享赚");
        }


        // These registrations route taps on the two views to the adapter's
        // `OnItemChildClickListener` instead of the row click.
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_car);


    }
}
