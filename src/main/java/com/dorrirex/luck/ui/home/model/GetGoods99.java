/*
 * Holds the 9.9 free-shipping goods response: a code and a message, plus a DataBean with one page
 * of goods and the pageId to send on the next request. Every getter turns a null field into "", an
 * empty list or a new DataBean. Each setter returns this so calls can be chained.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 9.9包邮商品列表返回; data carries the pageId cursor for the next request.
 */
public class GetGoods99 {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public GetGoods99 setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetGoods99 setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * An absent data object reads as an empty page with no cursor.
     */
    public DataBean getData() {
        // The fresh DataBean is never stored in data, so anything set on it is lost on the next
        // call.
        return data == null ? new DataBean() : data;
    }

    public GetGoods99 setData(DataBean data) {
        this.data = data;
        return this;
    }

    /**
     * One page of goods. pageId reads as "" when absent.
     */
    public static class DataBean {

        private String pageId;
        private List<GoodsDataBean> list;

        public String getPageId() {
            return pageId == null ? "" : pageId;
        }

        public DataBean setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public List<GoodsDataBean> getList() {
            // A missing list gives a new empty list each call, and adding to it changes nothing
            // stored.
            return list == null ? new ArrayList<>() : list;
        }

        public DataBean setList(List<GoodsDataBean> list) {
            this.list = list;
            return this;
        }
    }
}
