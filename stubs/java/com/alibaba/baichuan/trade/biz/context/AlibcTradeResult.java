// Stand-in for the Alibaba Baichuan trade SDK's com.alibaba.baichuan.trade.biz.context.AlibcTradeResult (the result of a trade, which never happens here).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
