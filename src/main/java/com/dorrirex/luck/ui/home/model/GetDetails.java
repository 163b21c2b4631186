/*
 * Holds a string code, a message and a list of GoodsDataBean; every getter returns an empty value
 * instead of null, and every setter returns this.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

public class GetDetails {

    private String code;
    private String message;
    private List<GoodsDataBean> data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public GetDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * When data is null a new empty list is built on each call and never stored.
     */
    public List<GoodsDataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GetDetails setData(List<GoodsDataBean> data) {
        this.data = data;
        return this;
    }


}
