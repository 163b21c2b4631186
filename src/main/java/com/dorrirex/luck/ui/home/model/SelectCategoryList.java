/*
 * Holds the top-level category response: a code, a message and a list of categories. Each category
 * is a DataBean with a cid and a name. Each getter reads null as "" or a new empty list, so both
 * the list and its fields can be used without null checks. Each setter returns this.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类列表返回
 */
public class SelectCategoryList {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public SelectCategoryList setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public SelectCategoryList setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public SelectCategoryList setData(List<DataBean> data) {
        this.data = data;
        return this;
    }

    /**
     * One category. cid and cname read as "" when the server leaves them out.
     */
    public static class DataBean {

        private String cid;
        private String cname;

        public String getCid() {
            return cid == null ? "" : cid;
        }

        public DataBean setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public String getCname() {
            return cname == null ? "" : cname;
        }

        public DataBean setCname(String cname) {
            this.cname = cname;
            return this;
        }
    }
}
