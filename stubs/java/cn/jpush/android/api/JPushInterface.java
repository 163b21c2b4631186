// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface); no push service runs here.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    private static String alias;

    /** Nothing to register with, so the alias is kept here and the callback gets 0 (success) with the alias and tags given. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    /** The alias this device was last given (what the push service would target), or null. */
    public static String getAlias() {
        return alias;
    }

    /** "" : the device never registers with a push service here. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
