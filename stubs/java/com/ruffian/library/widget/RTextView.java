// Stand-in for RWidgetHelper's com.ruffian.library.widget.RTextView: a plain TextView (the layouts set no R-widget attributes).
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
