/*
 * Feeds banner entries into the youth banner widget. onCreateHolder builds a full-size,
 * centre-cropped RoundAngleImageView in code instead of inflating a layout. onBindView clears any
 * Glide request on that view before loading the entry's activity picture.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrirex.luck.ui.home.model.SelectBannerList;
import com.dorrirex.luck.widget.RoundAngleImageView;
import com.evletor.library.utils.ImageLoaderUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class RoundAngleImageAdapter extends BannerAdapter<SelectBannerList.DataBean, RoundAngleImageAdapter.BannerViewHolder> {
    /**
     * Context supplied by the caller and used for image loading instead of the holder view's own
     * context.
     */
    private Context mContext;

    public RoundAngleImageAdapter(Context mContext, List<SelectBannerList.DataBean> mDatas) {
        super(mDatas);
        this.mContext = mContext;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundAngleImageView imageView = new RoundAngleImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the banner and crops the overflow, so pictures of any ratio cover it
        // without empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, SelectBannerList.DataBean data, int position, int size) {

        Glide.clear(holder.imageView);//防止闪屏
        ImageLoaderUtils.loadUrl(mContext, data.getActivityPic(), holder.imageView);

    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindView can reach the image without looking it up or casting itemView.
         */
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
