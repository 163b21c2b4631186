/*
 * Binds category names in a list where one row, chosen by the stored position, is drawn as
 * selected: white background, visible marker and black text. Every other row is drawn as
 * unselected, with a grey background, hidden marker and grey text.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.SelectCategoryList;

/*** 选择分类
 */
public class ClassificationType1Adapter extends BaseQuickAdapter <SelectCategoryList.DataBean, BaseViewHolder>{

    /**
     * Holds the selected adapter index. The default of -1 matches no row, so nothing is
     * highlighted until setPosition is called.
     */
    private int position=-1;

    public ClassificationType1Adapter(){
        super(R.layout.item_classification_type_1);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only stores the index and returns this for chaining. Rows change their look only when they
     * are next bound.
     */
    public ClassificationType1Adapter setPosition(int position) {
        this.position = position;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectCategoryList.DataBean item) {
        if (position == holder.getAdapterPosition()){
            holder.getView(R.id.item_linear).setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.setVisible(R.id.tv_linear,true);
            holder.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.black));
        }else {
            holder.setVisible(R.id.tv_linear,false);
            holder.getView(R.id.item_linear).setBackgroundColor(mContext.getResources().getColor(R.color.view_F6F6F6));
            holder.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.color_666666));
        }
        holder.setText(R.id.tv_name,item.getCname());
    }

}
