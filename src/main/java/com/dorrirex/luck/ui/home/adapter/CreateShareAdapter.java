/*
 * Shows a grid of image URLs in which the user toggles a selection set. Each row loads its image
 * and shows a selected or unselected marker, depending on whether its URL is in that set.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.evletor.library.utils.ImageLoaderUtils;

import java.util.ArrayList;

/*** 图片区域
 */
public class CreateShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private ArrayList<String> list = new ArrayList<>();

    public ArrayList<String> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Toggles membership rather than only adding. Starting from [a], addList("a") gives [] and
     * addList("b") then gives [b], so duplicates never build up. Markers update only when rows are
     * rebound.
     */
    public CreateShareAdapter addList(String id) {
        if (getList().contains(id)) {
            list.remove(id);
        } else {
            list.add(id);
        }
        return this;
    }

    public CreateShareAdapter() {
        super(R.layout.item_create_share);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {

        ImageLoaderUtils.loadUrl(mContext, item, R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, holder.getView(R.id.image_pic));

        // Membership is tested by string equality, so two rows with the same URL always show the
        // same state.
        if (getList().contains(item)) {
            holder.getView(R.id.image_selection).setBackgroundResource(R.drawable.share_selection_2);
        } else {
            holder.getView(R.id.image_selection).setBackgroundResource(R.drawable.share_selection_1);
        }
    }

}
