/*
 * Binds each subcategory row by loading its picture URL into the image view and showing its name.
 * No selection state is kept.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.SelectSubcategoriesByCategory;
import com.evletor.library.utils.ImageLoaderUtils;

/*** 选择分类
 */
public class ClassificationType2Adapter extends BaseQuickAdapter <SelectSubcategoriesByCategory.DataBean, BaseViewHolder>{


    public ClassificationType2Adapter(){
        super(R.layout.item_classification_type_2);
    }

    /**
     * The base adapter calls this for each visible row. Because views are recycled, both the image
     * and the name are overwritten on every bind.
     */
    @Override
    protected void convert(BaseViewHolder holder, SelectSubcategoriesByCategory.DataBean item) {

        ImageLoaderUtils.loadUrl(mContext, item.getScpic(), holder.getView(R.id.image_pic));
        holder.setText(R.id.tv_name,item.getSubcname());
    }

}
