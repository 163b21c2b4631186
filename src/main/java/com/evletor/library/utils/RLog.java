/*
 * Wraps Android's Log calls behind the isDebug switch.
 */
package com.evletor.library.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class RLog {
    /**
     * Logging switch; when false nothing is written.
     */
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null", which Log itself would reject.
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }
}
