/*
 * Lists category options and colours the one whose category id equals the stored type, leaving the
 * rest white. setType chooses which option is highlighted.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GetTaobaoGoodsVideoType;

/*** 抖音 商品选项展开
 */
public class DYClassificationExpansionAdapter extends BaseQuickAdapter <GetTaobaoGoodsVideoType.DataBean, BaseViewHolder>{

    private String type;

    /**
     * A null type is read as an empty string, so the equals call in convert cannot throw.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public DYClassificationExpansionAdapter setType(String type) {
        this.type = type;
        return this;
    }

    public DYClassificationExpansionAdapter(){
        super(R.layout.item_dy_classification_expansion);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetTaobaoGoodsVideoType.DataBean item) {


        // The match is an exact, case-sensitive string comparison. For example, type "3"
        // highlights only an item whose catId is "3".
        if (this.getType().equals(item.getCatId())){
            holder.setTextColor(R.id.tv_item,mContext.getResources().getColor(R.color.color_FFCC00));
        }else {
            holder.setTextColor(R.id.tv_item,mContext.getResources().getColor(R.color.white));
        }
        holder.setText(R.id.tv_item,item.getCatName());
    }

}
