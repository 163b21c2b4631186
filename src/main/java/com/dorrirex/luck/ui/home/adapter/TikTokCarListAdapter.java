/*
 * Lists string items with item_tiktok_car_list. The only change from row to row is that t_view is
 * hidden on the first row and shown on all later rows; the string itself is never bound.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;

public class TikTokCarListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TikTokCarListAdapter() {
        super(R.layout.item_tiktok_car_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.t_view).setVisibility(View.GONE);
        } else helper.getView(R.id.t_view).setVisibility(View.VISIBLE);
    }
}
