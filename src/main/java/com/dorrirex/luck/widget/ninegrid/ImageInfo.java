package com.dorrirex.luck.widget.ninegrid;

import java.io.Serializable;

/**
 * One picture of a {@link NineGridView}: the thumbnail the grid shows, the big picture the viewer
 * opens, and the thumbnail's size and place on screen, filled in when it is tapped.
 */
public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewWidth;
    public int imageViewHeight;
    /**
     * Screen place and size of the thumbnail. These stay 0 until set on a tap.
     */
    public int imageViewX;
    public int imageViewY;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
