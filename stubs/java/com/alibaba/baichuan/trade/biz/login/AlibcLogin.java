// Stand-in for the Alibaba Baichuan SDK's Taobao sign-in (com.alibaba.baichuan.trade.biz.login.AlibcLogin); no Taobao session exists here.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** There is no Taobao session to end, so logging out succeeds. */
    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(0, "", "");
    }
}
