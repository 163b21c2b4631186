/*
 * Draws one home category tile per GetHomePage.DataBean in item_type_home. The theme name picks a
 * fixed background drawable for image_item and is also shown as the label in tv_name. No state is
 * kept between binds, so each tile depends only on its own item.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GetHomePage;

/**
 * Takes no data in the constructor; items arrive later through the base class's data methods.
 */
public class HomeTypeAdapter extends BaseQuickAdapter<GetHomePage.DataBean, BaseViewHolder> {

    public HomeTypeAdapter() {
        super(R.layout.item_type_home);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetHomePage.DataBean dataBean) {

        // The names must match the server text exactly. A name not in this list clears the
        // background, so a recycled view does not keep another category's picture.
        if (dataBean.getThemeName().equals("爆款特卖")) {
            // Matching uses String.equals, so it is exact and case sensitive: a name with an extra
            // space falls through to the cleared background.
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_1);
        } else if (dataBean.getThemeName().equals("京东")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_2);
        } else if (dataBean.getThemeName().equals("拼多多")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_3);
        } else if (dataBean.getThemeName().equals("抖音好货")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_4);
        } else if (dataBean.getThemeName().equals("限时秒杀")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_5);
        } else if (dataBean.getThemeName().equals("饿了么")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_6);
        } else if (dataBean.getThemeName().equals("口碑")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_7);
        } else if (dataBean.getThemeName().equals("淘票票")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_8);
        } else if (dataBean.getThemeName().equals("品牌尖货")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_9);
        } else if (dataBean.getThemeName().equals("天猫超市")) {
            holder.setBackgroundRes(R.id.image_item, R.drawable.item_type_home_10);
        } else {
            holder.setBackgroundRes(R.id.image_item, 0);
        }

        // The label is set for every item, so a theme with no matching drawable still shows its
        // name over a cleared background.
        holder.setText(R.id.tv_name, dataBean.getThemeName());
    }
}
