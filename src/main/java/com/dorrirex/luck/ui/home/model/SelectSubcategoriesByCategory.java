/*
 * Wraps an integer code, a message and a list of DataBean entries, each holding five string
 * fields. The outer getters return fields exactly as stored, so message and data are null until
 * set, unlike the entry getters, which turn null into "". The outer setters return void, while the
 * entry setters return this so an entry can be built in one chained expression.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.List;

/**
 * 根据一级分类Id查询分类信息
 */
public class SelectSubcategoriesByCategory  {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * There is no empty-list default here, so iterating the result before setData is called throws
     * a NullPointerException.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class; for example new DataBean().setCid("1").setSubcname("a") yields an entry
     * whose id, subcid and scpic still read as "".
     */
    public static class DataBean {

        private String id;
        private String cid;
        private String subcid;
        private String subcname;
        private String scpic;

        public String getId() {
            return id == null ? "" : id;
        }

        public DataBean setId(String id) {
            this.id = id;
            return this;
        }

        public String getCid() {
            return cid == null ? "" : cid;
        }

        public DataBean setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public String getSubcid() {
            return subcid == null ? "" : subcid;
        }

        public DataBean setSubcid(String subcid) {
            this.subcid = subcid;
            return this;
        }

        public String getSubcname() {
            return subcname == null ? "" : subcname;
        }

        public DataBean setSubcname(String subcname) {
            this.subcname = subcname;
            return this;
        }

        public String getScpic() {
            return scpic == null ? "" : scpic;
        }

        public DataBean setScpic(String scpic) {
            this.scpic = scpic;
            return this;
        }
    }
}
