/*
 * Binds the goods of the selected time slot into item_limited_time_list. It fills picture, price,
 * coupon, description, daily sales, title and shop-type icon, and sets the share button text
 * according to whether a user id is stored. The bean and dataType given through the chained
 * setters decide which badge image_time shows. Both must be set before the list is filled or
 * rebound, or the badges will not match the chosen slot. tv_share and tv_car are registered as
 * clickable children.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.LimitedTimeBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

public class LimitedTimeListAdapter extends BaseQuickAdapter<GoodsDataBean, BaseViewHolder> {

    /**
     * Selected slot; it may be null, and then only the item's surplus amount and isOver value pick
     * the badge.
     */
    private LimitedTimeBean bean;
    /**
     * Compared with the bean's dataType: when this value is smaller, an id "0" slot shows the same
     * limited_time_1 badge as an id "1" slot.
     */
    private int dataType;

    public LimitedTimeBean getBean() {
        return bean;
    }

    public LimitedTimeListAdapter setBean(LimitedTimeBean bean) {
        this.bean = bean;
        return this;
    }

    public int getDataType() {
        return dataType;
    }

    public LimitedTimeListAdapter setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public LimitedTimeListAdapter() {
        super(R.layout.item_limited_time_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsDataBean item) {
        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(), R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, holder.getView(R.id.image_bg));

        holder.setText(R.id.tv_money, item.getActualPrice());

        if (StringUtil.isBlank(item.getCouponPrice())) {
            // INVISIBLE rather than GONE, so the coupon slot keeps its width.
            holder.setVisible(R.id.tv_coupon, false);
        } else {
            holder.setVisible(R.id.tv_coupon, true);
            holder.setText(R.id.tv_coupon, item.getCouponPrice() + "元券");
        }
        holder.setText(R.id.tv_content, item.getDdqDesc());
        holder.setText(R.id.tv_sold, item.getDailySales());

        // The slot is checked first, then a surplus amount of "0" before an isOver of "0", so an
        // item with both shows limited_time_2. For example, a bean with id "0" and dataType 4,
        // with this adapter's dataType at 2, gives limited_time_1 to every item whatever its
        // stock.
        if (getBean() != null) {
            // Id "1" shows limited_time_1 for every item without looking at stock.
            if (getBean().getId().equals("1")) {
                holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_1);
            } else if (getBean().getId().equals("0")) {
                if (getDataType() < getBean().getDataType()) {
                    holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_1);
                } else if (item.getSurplusAmount().equals("0")){
                    holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_2);
                }else if (item.getIsOver().equals("0")){
                    holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_4);
                }else {
                    // image_time is hidden on purpose, so a recycled row does not keep a badge
                    // from an earlier item.
                    holder.getView(R.id.image_time).setVisibility(View.GONE);
                }
            } else {
                if (item.getSurplusAmount().equals("0")){
                    holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_2);
                }else if (item.getIsOver().equals("0")){
                    holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                    holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_4);
                }else {
                    holder.getView(R.id.image_time).setVisibility(View.GONE);
                }
            }

        }else {
            if (item.getSurplusAmount().equals("0")){
                holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_2);
            }else if (item.getIsOver().equals("0")){
                holder.getView(R.id.image_time).setVisibility(View.VISIBLE);
                holder.setBackgroundRes(R.id.image_time, R.drawable.limited_time_4);
            }else {
                holder.getView(R.id.image_time).setVisibility(View.GONE);
            }

        }

        holder.setText(R.id.tv_title, item.getTitle());

        if (item.getShopType().equals("0")) { //0表示淘宝，1表示天猫
            holder.setImageResource(R.id.image_type, R.drawable.type_taobao);
        } else {
            holder.setImageResource(R.id.image_type, R.drawable.type_tianmao);
        }

        // With a user id, the button shows the item's earnings after 赚￥; without one, it shows the
        // fixed text 分享赚.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            holder.setText(R.id.tv_share, "赚￥" + item.getEarnings());
        } else {
            holder.setText(R.id.tv_share, "分享赚");
        }
        holder.addOnClickListener(R.id.tv_share);//可以被点击的子控件id
        holder.addOnClickListener(R.id.tv_car);
    }
}
