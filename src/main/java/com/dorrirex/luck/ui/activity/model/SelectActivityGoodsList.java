/*
 * Holds a server reply made of an integer code, a message and a list of goods items. Its getters
 * never return null, and its setters return this so that calls can be chained.
 */
package com.dorrirex.luck.ui.activity.model;

import com.dorrirex.luck.ui.home.model.GoodsDataBean;

import java.util.ArrayList;
import java.util.List;

public class SelectActivityGoodsList {
    private int code;
    private String message;
    private List<GoodsDataBean> data;

    public int getCode() {
        return code;
    }

    public SelectActivityGoodsList setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public SelectActivityGoodsList setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<GoodsDataBean> getData() {
        // A missing list gives a new empty list on each call, so adding to the returned list does
        // not store anything here.
        return data == null ? new ArrayList<>() : data;
    }

    public SelectActivityGoodsList setData(List<GoodsDataBean> data) {
        this.data = data;
        return this;
    }
}
