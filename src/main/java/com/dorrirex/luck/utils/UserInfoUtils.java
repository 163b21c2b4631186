/*
 * Maps four session fields to fixed SPUtils keys: each setter writes its value straight through,
 * and each getter reads through get, so no getter ever returns null.
 */
package com.dorrirex.luck.utils;

/**
 * The signed-in user's session, kept in SPUtils. Getters give "" when nothing is stored, so
 * getUserId().isEmpty() means logged out; logout stores "" in each field.
 */
public class UserInfoUtils {
    private static final String USER_ID = "user_id";
    private static final String LEVEL_NAME = "level_name";
    private static final String INVITE_CODE = "user_invite_code";
    private static final String AUTHORIZATION = "authorization";

    public static String getUserId() {
        return get(USER_ID);
    }

    public static void setUserId(String userId) {
        SPUtils.putString(USER_ID, userId);
    }

    public static String getLevelName() {
        return get(LEVEL_NAME);
    }

    public static void setLevelName(String levelName) {
        SPUtils.putString(LEVEL_NAME, levelName);
    }

    public static String getUserInvicateCode() {
        return get(INVITE_CODE);
    }

    public static void setUserInvicateCode(String code) {
        SPUtils.putString(INVITE_CODE, code);
    }

    /**
     * The authorization value is only written here; it is stored under its own key, like the other
     * fields.
     */
    public static void setAuthorization(String authorization) {
        SPUtils.putString(AUTHORIZATION, authorization);
    }

    /**
     * Passes "" as the default and also turns a stored null into "", so a caller can call
     * isEmpty() on any getter's result without a null check.
     */
    private static String get(String key) {
        String value = SPUtils.getString(key, "");
        return value == null ? "" : value;
    }
}
