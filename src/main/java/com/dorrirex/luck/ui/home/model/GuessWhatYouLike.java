/*
 * Holds the 猜你喜欢 response for the goods detail page: a code, a message and a list of goods. The
 * getters read null as "" or a new empty list, and each setter returns this so calls can be
 * chained.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页猜你喜欢返回
 */
public class GuessWhatYouLike {

    private String code;
    private String message;
    private List<GoodsDataBean> data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public GuessWhatYouLike setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GuessWhatYouLike setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null list gives a new empty list per call.
     */
    public List<GoodsDataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GuessWhatYouLike setData(List<GoodsDataBean> data) {
        this.data = data;
        return this;
    }
}
