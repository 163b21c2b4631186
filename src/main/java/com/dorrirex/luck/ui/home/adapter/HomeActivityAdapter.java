/*
 * Binds a short list of home activity entries. Each entry shows two images, a title, and content
 * text whose colour comes from the item.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.HomeActivityBean;
import com.evletor.library.utils.ImageLoaderUtils;

/*** 首页 活动
 */
public class HomeActivityAdapter extends BaseQuickAdapter <HomeActivityBean, BaseViewHolder>{


    public HomeActivityAdapter(){
        super(R.layout.item_activity_home);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeActivityBean item) {

        ImageLoaderUtils.loadRes(mContext,item.getImageType(),holder.getView(R.id.image_1));
        ImageLoaderUtils.loadRes(mContext,item.getImagebg(),holder.getView(R.id.image_2));

        // The item's colour is a resource id that is resolved through the context's resources, not
        // a raw colour value.
        holder.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_content,item.getContent())
                .setTextColor(R.id.tv_content,mContext.getResources().getColor(item.getColor()));

        // The divider is hidden only at adapter position 2, the third row. Every other position
        // shows it, including any rows after it.
        if (holder.getAdapterPosition() == 2){
            holder.getView(R.id.view_linear).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.view_linear).setVisibility(View.VISIBLE);
        }

    }

}
