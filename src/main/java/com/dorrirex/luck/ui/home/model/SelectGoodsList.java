/*
 * Wraps a code, a message and a list of GoodsDataBean entries with chaining setters. getCode and
 * getMessage turn null into "", and getData turns null into a new empty list that is not stored.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表查询返回
 */
public class SelectGoodsList {

    /**
     * Kept as a String here, unlike the integer code in PinduoduoListBean and SelectGoodsDetails,
     * so checks against it must use string equality.
     */
    private String code;
    private String message;
    private List<GoodsDataBean> data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public SelectGoodsList setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public SelectGoodsList setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<GoodsDataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public SelectGoodsList setData(List<GoodsDataBean> data) {
        this.data = data;
        return this;
    }
}
