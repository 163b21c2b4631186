/*
 * Wraps a response code, a message and a list of OrderInfo. Setters return this for chaining, and
 * getters turn a null message into "" and a null list into a new empty list.
 */
package com.dorrirex.luck.ui.my.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderList {

    private int code;
    private String message;
    private List<OrderInfo> data;

    public int getCode() {
        return code;
    }

    public OrderList setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public OrderList setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<OrderInfo> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public OrderList setData(List<OrderInfo> data) {
        this.data = data;
        return this;
    }
}
