/*
 * Shows a row of symbol options, each labelled with a fixed prefix plus the item's left value. The
 * row at the stored position is styled as chosen, with white text on a gradient. The rest are
 * plain, with main-colour text on a rounded-corner background.
 */
package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.ShareFuHao;

/*** 淘口令
 */
public class CreateShareFuHaoAdapter extends BaseQuickAdapter <ShareFuHao, BaseViewHolder>{

    /**
     * The default is 0, so the first row starts highlighted before any call to setPosition.
     */
    private int position=0;


    public CreateShareFuHaoAdapter(){
        super(R.layout.item_create_share_fuhao);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only stores the index and returns this so calls can chain. Rows restyle when they are next
     * bound.
     */
    public CreateShareFuHaoAdapter setPosition(int position) {
        this.position = position;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareFuHao item) {

        holder.setText(R.id.tv_name,"淘口令符号"+item.getLeft());

        if (getPosition() == holder.getAdapterPosition()){
            holder.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.tv_name,R.drawable.color_gradient_3);
        }else {
            holder.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.mainColor))
                    .setBackgroundRes(R.id.tv_name,R.drawable.rounded_corners_shape_9dp);
        }

    }

}
