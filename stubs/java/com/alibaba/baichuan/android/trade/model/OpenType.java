// Stand-in for the Alibaba Baichuan trade SDK's com.alibaba.baichuan.android.trade.model.OpenType.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native
}
