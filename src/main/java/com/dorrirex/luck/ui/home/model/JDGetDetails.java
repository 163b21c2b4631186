/*
 * Wraps a response made of a code, a message and a list of JDDataBean records. The String getters
 * return "" for null, and getData returns an empty list for null, so callers can iterate without a
 * null check.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

public class JDGetDetails {

    private String code;
    private String message;
    private List<JDDataBean> data;

    public String getCode() {
        if (code == null) {
            return "";
        } else {
            return code;
        }
    }

    public JDGetDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        if (message == null) {
            return "";
        } else {
            return message;
        }
    }

    public JDGetDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * When data is null, a new ArrayList is built on each call and not stored, so items added to
     * it are lost and the next call returns another empty list. When data is set, the same list
     * instance is returned, so changes to it show in this object.
     */
    public List<JDDataBean> getData() {
        if (data == null) {
            return new ArrayList<>();
        } else {
            return data;
        }

    }

    public JDGetDetails setData(List<JDDataBean> data) {
        this.data = data;
        return this;
    }
}
