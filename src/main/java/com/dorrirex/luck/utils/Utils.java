package com.dorrirex.luck.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Utils {

    /**
     * Detaches the view from its current parent, if any, so it can be added to another one.
     */
    public static void removeViewFormParent(View v) {
        // A null view is ignored.
        if (v == null) return;
        ViewParent parent = v.getParent();
        // Only a ViewGroup can remove a child. A view with no parent is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
