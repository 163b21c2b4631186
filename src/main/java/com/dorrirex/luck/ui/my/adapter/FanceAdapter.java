/*
 * Binds each fan row: the avatar from a URL, the name, a level badge, and a masked phone number
 * followed by the creation date.
 */
package com.dorrirex.luck.ui.my.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.bean.GetFansList;
import com.evletor.library.utils.ImageLoaderUtils;
import com.ruffian.library.widget.RLinearLayout;

public class FanceAdapter extends BaseQuickAdapter<GetFansList.DataBean.ListBean, BaseViewHolder> {

    public FanceAdapter() {
        super(R.layout.item_fen_si);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFansList.DataBean.ListBean item) {
        ImageView head_photo = helper.getView(R.id.headPhoto);
        TextView name = helper.getView(R.id.name);
        RLinearLayout vipRlayout = helper.getView(R.id.vipLayout);
        TextView level = helper.getView(R.id.level);
        View root = helper.getView(R.id.vipLayout);
        TextView phoneNum = helper.getView(R.id.phoneNum);

        ImageLoaderUtils.loadUrl(mContext, item.getHeadImage(), head_photo);

        name.setText(item.getName());
        level.setText(item.getLevelName());
        // The badge becomes INVISIBLE rather than GONE when the level name is empty, so the row
        // keeps its layout width.
        if (item.getLevelName().length() > 0) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.INVISIBLE);
        }
        String phone = item.getPhone();
        try {
            // The middle four digits are masked, so "12345678901" becomes "123****8901". A number
            // shorter than 11 characters throws here and is shown unmasked, and characters after
            // the eleventh are dropped.
            phone = item.getPhone().substring(0, 3) + "****" + item.getPhone().substring(7, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two spaces separate the phone number from the creation date.
        phoneNum.setText(phone + "  " + item.getCreateDate());
    }
}
