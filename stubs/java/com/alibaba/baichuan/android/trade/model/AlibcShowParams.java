// Stand-in for the Alibaba Baichuan trade SDK's com.alibaba.baichuan.android.trade.model.AlibcShowParams: how AlibcTrade opens a page.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {

    private String clientType;
    private AlibcFailModeType nativeOpenFailedMode;

    public AlibcShowParams() {
    }

    /** Auto and Native both hand a page to the client app here. */
    public void setOpenType(OpenType openType) {
    }

    /** "taobao" or "tmall": the client app that opens the page. */
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientType() {
        return clientType;
    }

    /** Where the client app would return to; no client returns here. */
    public void setBackUrl(String backUrl) {
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }

    public AlibcFailModeType getNativeOpenFailedMode() {
        return nativeOpenFailedMode;
    }
}
