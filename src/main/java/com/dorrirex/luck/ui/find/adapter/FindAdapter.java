/*
 * Binds each DataBean to one item_find row: the share count, the content text with a colored
 * trailing label, a nine-cell image grid built from the item's picture list, and a share label
 * that depends on whether a user id is stored. Three child views are registered so the host's
 * child-click listener receives their taps.
 */
package com.dorrirex.luck.ui.find.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.find.bean.SelectedItem;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.ninegrid.ImageInfo;
import com.dorrirex.luck.widget.ninegrid.NineGridView;
import com.evletor.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseQuickAdapter<SelectedItem.DataBean, BaseViewHolder> {
    public FindAdapter() {
        super(R.layout.item_find);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedItem.DataBean item) {
        helper.setText(R.id.tv_number, item.getDummy_click_statistics() + "人已分享");

        NineGridView nineGridView = helper.getView(R.id.gridView);
        List<ImageInfo> imageInfos = new ArrayList<>();

        try {
            String content = item.getCopy_content().replaceAll("&lt;br&gt;", "\n");
            SpannableString spannableString = new SpannableString(content + "  查看详情");
            // The span starts at content.length(), so only the appended two spaces and label take
            // the main color; if anything in this block throws, the catch shows the same text
            // uncolored.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mainColor)), content.length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_content, spannableString);
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_content, item.getCopy_content().replaceAll("&lt;br&gt;", "\n"));
        }

        List<String> split = StringUtil.getSplit(item.getItempic());
        for (String s : split) {
            ImageInfo imageInfo = new ImageInfo();
            // Each split entry is a full image URL; the thumbnail appends a size suffix, so
            // ".../a.jpg" loads ".../a.jpg_310x310.jpg" while the large view keeps ".../a.jpg".
            imageInfo.setThumbnailUrl(s + "_310x310.jpg");
            imageInfo.setBigImageUrl(s);
            imageInfos.add(imageInfo);
        }
        // A new grid adapter on every bind keeps a recycled row from showing the previous item's
        // images.
        nineGridView.setAdapter(new FindGridAdapter(mContext, imageInfos));

        if (!UserInfoUtils.getUserId().isEmpty()) {
            helper.setText(R.id.tv_share, "赚￥" + item.getEarnings());
        } else {
            helper.setText(R.id.tv_share, "分享赚");
        }

        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_car);
        helper.addOnClickListener(R.id.tv_copy);
    }
}
