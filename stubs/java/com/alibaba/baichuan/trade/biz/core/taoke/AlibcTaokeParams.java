// Stand-in for the Alibaba Baichuan trade SDK's com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams (rebate ids only the real SDK reports).
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
