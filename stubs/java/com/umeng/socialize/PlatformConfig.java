// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig; no share platform is reachable here.
package com.umeng.socialize;

public class PlatformConfig {

    /** WeChat's app id and secret; nothing here talks to WeChat, so they are not kept. */
    public static void setWeixin(String appId, String appSecret) {
    }
}
