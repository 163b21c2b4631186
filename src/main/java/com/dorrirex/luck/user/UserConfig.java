package com.dorrirex.luck.user;

import com.dorrirex.luck.utils.SPUtils;

/**
 * User preferences kept across restarts: the share-text options check_1..check_6 and the search
 * history, stored under "SearchList" as the JSON of SearchList.
 */
public class UserConfig {

    public static boolean getBoolean(String key) {
        // A key never written reads as false.
        return SPUtils.getBool(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        SPUtils.putBool(key, value);
    }

    public static String getString(String key, String def) {
        return SPUtils.getString(key, def);
    }

    /**
     * Writes go through SPUtils, so they need SPUtils.init to have run.
     */
    public static void putString(String key, String value) {
        SPUtils.putString(key, value);
    }
}
