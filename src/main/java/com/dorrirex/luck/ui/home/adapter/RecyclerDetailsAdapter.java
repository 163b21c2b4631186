/*
 * Shows one image per URL string in item_recycler_details, loading each into image_bg with
 * goods_error_bitmap_5 passed for both fallback resource arguments.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.evletor.library.utils.ImageLoaderUtils;

public class RecyclerDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RecyclerDetailsAdapter() {
        super(R.layout.item_recycler_details);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ImageLoaderUtils.loadUrl(mContext, item, R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, holder.getView(R.id.image_bg));
    }
}
