/*
 * Shows each subcategory of a category as a picture and a name in item_head_super_classification:
 * convert loads the scpic URL into image_pic and sets subcname as the label, with no click
 * handling of its own.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.SelectSubcategoriesByCategory;
import com.evletor.library.utils.ImageLoaderUtils;

public class SuperClassificationHeadAdapert extends BaseQuickAdapter<SelectSubcategoriesByCategory.DataBean, BaseViewHolder> {
	public SuperClassificationHeadAdapert() {
		super(R.layout.item_head_super_classification);
	}


	@Override
	protected void convert(BaseViewHolder helper, SelectSubcategoriesByCategory.DataBean item) {

		ImageLoaderUtils.loadUrl(mContext, item.getScpic(), helper.getView(R.id.image_pic));
		helper.setText(R.id.tv_name, item.getSubcname());
	}
}
