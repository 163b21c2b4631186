/*
 * Holds a topic-goods response: a code, a message and a list of goods. Each getter turns a null
 * field into "" or an empty list, so callers can use the result without null checks. Each setter
 * returns this so calls can be chained.
 */
package com.dorrirex.luck.ui.activity.model;

import com.dorrirex.luck.ui.home.model.GoodsDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题商品列表返回
 */
public class GetTopicGoods {

    private String code;
    private String message;
    private List<GoodsDataBean> data;

    public String getCode() {
        // Comparing the code with a string literal cannot throw, because a missing code reads as
        // "".
        return code == null ? "" : code;
    }

    public GetTopicGoods setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetTopicGoods setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null list gives a new empty list per call.
     */
    public List<GoodsDataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GetTopicGoods setData(List<GoodsDataBean> data) {
        this.data = data;
        return this;
    }
}
