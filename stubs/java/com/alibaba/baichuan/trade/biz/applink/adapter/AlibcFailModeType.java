// Stand-in for the Alibaba Baichuan trade SDK's com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    /** When the client app can't open the page, open it as a web page. */
    AlibcNativeFailModeJumpH5
}
