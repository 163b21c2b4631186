/*
 * Wraps an integer code, a message and a single GoodsDataBean, with setters returning this for
 * chaining. getMessage turns null into "", but getData returns the field as stored, so it stays
 * null until setData is called.
 */
package com.dorrirex.luck.ui.home.model;

/**
 * 查询商品详情
 */
public class SelectGoodsDetails {

    private int code;
    private String message;
    private GoodsDataBean data;

    public int getCode() {
        return code;
    }

    public SelectGoodsDetails setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public SelectGoodsDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public GoodsDataBean getData() {
        return data;
    }

    public SelectGoodsDetails setData(GoodsDataBean data) {
        this.data = data;
        return this;
    }
}
