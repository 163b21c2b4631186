/*
 * Wraps an integer code, a message and a list of PddDataBean entries, with setters returning this
 * for chaining. getMessage and getData never return null: a missing message becomes "" and a
 * missing list becomes an empty ArrayList.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼多多列表返回
 */
public class PinduoduoListBean {

    private int code;
    private String message;
    private List<PddDataBean> data;

    public int getCode() {
        return code;
    }

    public PinduoduoListBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public PinduoduoListBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<PddDataBean> getData() {
        // A fresh list is built on every call while data is null and is not stored, so items added
        // to it are lost; call setData to keep a list.
        return data == null ? new ArrayList<>() : data;
    }

    public PinduoduoListBean setData(List<PddDataBean> data) {
        this.data = data;
        return this;
    }
}
