/*
 * Holds an order source type and begin and end dates as strings; @Data supplies accessors, and the
 * no-argument constructor leaves the type at 0 and the dates null.
 */
package com.dorrirex.luck.ui.my.event;

import lombok.Data;

/**
 * 刷新订单的事件
 */
@Data
public class OrderReloadEvent {
    private int orderFromType;
    private String beginDate;
    private String endDate;

    public OrderReloadEvent(){
        super();
    }
    public OrderReloadEvent(int orderFromType,String beginDate,String endDate){
        super();
        this.orderFromType=orderFromType;
        this.beginDate=beginDate;
        this.endDate=endDate;
    }
}
