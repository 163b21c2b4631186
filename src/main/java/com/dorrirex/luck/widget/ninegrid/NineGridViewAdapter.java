package com.dorrirex.luck.widget.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Feeds a {@link NineGridView} its pictures and handles a tap on one of them.
 */
public abstract class NineGridViewAdapter {
    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        // The list is kept as given, not copied. The grid reads it in setAdapter and again on each
        // tap.
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /** The cell view for one picture. */
    protected ImageView generateImageView(Context context) {
        // CENTER_CROP fills each square cell and cuts off the picture's overflow. Override this
        // method for another cell view.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** The picture at index was tapped; imageInfo is the grid's whole list. */
    protected abstract void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo);
}
