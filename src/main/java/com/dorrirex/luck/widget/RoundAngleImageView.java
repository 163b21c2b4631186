package com.dorrirex.luck.widget;

import android.content.Context;

/**
 * Banner page picture with rounded corners (10dp), clipped like NiceImageView.
 */
public class RoundAngleImageView extends NiceImageView {

    /**
     * Corner of 10dp instead of NiceImageView's 6dp. No attributes are passed on.
     */
    public RoundAngleImageView(Context context) {
        super(context, null, 10);
    }
}
