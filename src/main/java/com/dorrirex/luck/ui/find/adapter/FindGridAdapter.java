/*
 * Opens a photo list when a grid image is tapped, first writing each image's on-screen size and
 * window position into its ImageInfo and collecting the large-image URLs in the same order, so the
 * tapped index lines up with the list. The status bar height is looked up once per adapter and
 * subtracted from every stored Y position.
 */
package com.dorrirex.luck.ui.find.adapter;

import android.content.Context;
import android.view.View;

import com.dorrirex.luck.widget.ninegrid.ImageInfo;
import com.dorrirex.luck.widget.ninegrid.NineGridView;
import com.dorrirex.luck.widget.ninegrid.NineGridViewAdapter;
import com.evletor.library.ui.PhotoListActivity;

import java.util.ArrayList;
import java.util.List;

public class FindGridAdapter extends NineGridViewAdapter {
    /**
     * 状态栏高度
     */
    private int statusHeight;

    public FindGridAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);

        statusHeight = getStatusHeight(context);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {

        ArrayList<String> imgList = new ArrayList<>();

        for (int i = 0; i < imageInfo.size(); i++) {
            ImageInfo bean = imageInfo.get(i);
            View imageView;
            // Images past the grid's capacity have no view of their own and take the bounds of the
            // last cell: if getMaxSize() returns 9, images 10 to 12 all use child 8.
            if (i < nineGridView.getMaxSize()) {
                imageView = nineGridView.getChildAt(i);
            } else {
                imageView = nineGridView.getChildAt(nineGridView.getMaxSize() - 1);
            }

            //把图片的宽高，显示坐标都赋值给对象
            bean.imageViewWidth = imageView.getWidth();
            bean.imageViewHeight = imageView.getHeight();
            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            bean.imageViewX = points[0];
            //减去状态栏高度
            bean.imageViewY = points[1] - statusHeight;

            imgList.add(imageInfo.get(i).bigImageUrl);
        }

        PhotoListActivity.startStringActivity(context, index, imgList);
    }

    /**
     * Reads the status_bar_height id by reflection on the internal dimen class; any exception is
     * printed and -1 is returned, which makes each stored Y one more than the raw window Y.
     */
    public int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int resourceId = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
