package com.evletor.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {
    private static Toast toast;

    /**
     * Shows a short toast; a toast still on screen is replaced rather than queued.
     */
    public static void Toast(Context context, String msg) {
        if (toast != null) {
            // The previous toast is hidden at once instead of waiting its turn.
            toast.cancel();
        }
        // The application context keeps the static toast from holding an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
