/*
 * Thin wrapper over android.util.Log whose five static methods forward tag and message at one
 * level each, gated by a single compile-time switch.
 */
package com.dorrirex.luck.jpush;

import android.util.Log;

public class Logger {
    /**
     * Constant true, so every call reaches Log; setting it to false silences all five methods at
     * once.
     */
    private static final boolean LOG_ENABLE = true;

    public Logger() {
    }

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }

    }
}
