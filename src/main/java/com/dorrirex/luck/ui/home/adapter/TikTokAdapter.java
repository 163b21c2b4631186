/*
 * Backs a video feed in which each row is a VideoHolder holding a TikTokView with a thumbnail and
 * a player container. For each bound item, convert queues the video URL with PreloadManager and
 * shows the first frame as the thumbnail. It also fills the product, coupon and earnings views and
 * wires five buttons to one OnItemButClickListener. That listener receives the item, the tapped
 * view id and the adapter position at tap time. onCreateViewHolder builds the custom holder
 * itself, and each holder tags its item view with itself.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.cache.PreloadManager;
import com.dorrirex.luck.widget.component.TikTokView;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;

public class TikTokAdapter extends BaseQuickAdapter<GoodsDataBean, TikTokAdapter.VideoHolder> {
    /**
     * Optional; while it is null, taps on the five buttons do nothing.
     */
    private OnItemButClickListener onItemButClickListener;
    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TikTokAdapter setOnItemButClickListener(OnItemButClickListener onItemButClickListener) {
        this.onItemButClickListener = onItemButClickListener;
        return this;
    }

    public TikTokAdapter() {
        super(R.layout.item_tik_tok);
    }


    @Override
    protected void convert(final VideoHolder helper, final GoodsDataBean item) {
        // Registers this row's video URL with the shared PreloadManager together with the row's
        // adapter position.
        PreloadManager.getInstance(mContext).addPreloadTask(item.getDyVideoUrl(), helper.getAdapterPosition());

        Glide.with(mContext)
                .load(item.getFirstFrame())
                .placeholder(android.R.color.white)
                .into(helper.mThumb);
        // Keeps the position seen at bind time on the holder, for code that reads it from the
        // holder later.
        helper.mPosition = helper.getAdapterPosition();

        // The listeners are replaced on every bind so a recycled holder reports the newly bound
        // item. The position is read when the tap happens, not when the row is bound.
        helper.getView(R.id.tv_dy_material).setOnClickListener(v -> {
            if (onItemButClickListener != null)
                onItemButClickListener.OnItemButClickListener(item, R.id.tv_dy_material, helper.getAdapterPosition());
        });

        helper.getView(R.id.tv_dy_copywriting).setOnClickListener(v -> {
            if (onItemButClickListener != null)
                onItemButClickListener.OnItemButClickListener(item, R.id.tv_dy_copywriting, helper.getAdapterPosition());
        });

        helper.getView(R.id.tv_dy_share).setOnClickListener(v -> {
            if (onItemButClickListener != null)
                onItemButClickListener.OnItemButClickListener(item, R.id.tv_dy_share, helper.getAdapterPosition());
        });

        helper.getView(R.id.tv_share).setOnClickListener(v -> {
            if (onItemButClickListener != null)
                onItemButClickListener.OnItemButClickListener(item, R.id.tv_share, helper.getAdapterPosition());
        });

        helper.getView(R.id.tv_car).setOnClickListener(v -> {
            if (onItemButClickListener != null)
                onItemButClickListener.OnItemButClickListener(item, R.id.tv_car, helper.getAdapterPosition());
        });


        ImageLoaderUtils.loadUrl(mContext, item.getMainPic(),
                R.drawable.goods_error_bitmap_5, R.drawable.goods_error_bitmap_5, helper.getView(R.id.image_bg));

        helper.setText(R.id.tv_money, item.getActualPrice());
        if (StringUtil.isBlank(item.getCouponPrice()))
            helper.setVisible(R.id.tv_coupon, false);
        else {
            helper.setVisible(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, item.getCouponPrice()  + "元券");
        }

        StringUtil.setTextAddDrawable(mContext, helper.getView(R.id.tv_content),
                R.drawable.dy_title_hd, item.getDyVideoTitle());

        helper.setText(R.id.tv_title, item.getTitle());

        // Shop type "0" shows dy_image_tb and any other value shows dy_image_tm.
        if (item.getShopType().equals("0")) {
            helper.setImageResource(R.id.image_type, R.drawable.dy_image_tb);
        } else {
            helper.setImageResource(R.id.image_type, R.drawable.dy_image_tm);
        }

        // A stored user id turns the share button into an earnings label; for example, earnings
        // 1.5 shows 赚￥1.5. Without a user id the button reads 分享赚.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            helper.setText(R.id.tv_share, "赚￥" + item.getEarnings());
        } else helper.setText(R.id.tv_share, "分享赚");
    }


    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This override bypasses the base adapter's holder creation, so it sets mContext and
        // mLayoutInflater itself; convert relies on mContext for Glide, PreloadManager and image
        // loading.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(view);
    }



    public class VideoHolder extends BaseViewHolder {
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public int mPosition;

        public VideoHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);

            // Tagging the item view with its holder lets code that has only the view get back to
            // mTikTokView, mThumb and mPlayerContainer.
            itemView.setTag(this);
        }
    }

    public interface OnItemButClickListener {
        /**
         * The id is that of the tapped view (tv_dy_material, tv_dy_copywriting, tv_dy_share,
         * tv_share or tv_car), and pos is the adapter position when the tap happened.
         */
        void OnItemButClickListener(GoodsDataBean item, int id, int pos);
    }
}
