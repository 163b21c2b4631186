/*
 * Converts dp to pixels using the screen density, rounding to the nearest pixel: 10dp at density
 * 2.75 gives 28.
 */
package com.dorrirex.luck.utils;

import android.content.Context;

public class CallKitUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
