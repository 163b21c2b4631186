// Stand-in for the Alibaba Baichuan trade SDK's entry point (com.alibaba.baichuan.android.trade.AlibcTradeSDK); no SDK runs here.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    /** There is nothing to set up here, so the init reports success at once. */
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void destory() {
    }
}
