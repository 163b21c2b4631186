package com.dorrirex.luck.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide SharedPreferences store. init must run first (App.onCreate) so later reads and
 * writes reach the same file, which survives restarts.
 */
public class SPUtils {
    private static final String FILE_NAME = "luck_sp";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps the static field from holding an activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBool(String key, boolean def) {
        // sp stays null until init runs, so any read or write before it throws
        // NullPointerException.
        return sp.getBoolean(key, def);
    }

    public static void putBool(String key, boolean value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
