/*
 * Holds an int code, a message and a list of DataBean category rows, each with an id, a category
 * name and a category id. Unlike the neighbouring holders, setCode and setMessage return void and
 * getMessage returns null as is.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

public class GetTaobaoGoodsVideoType {

    private int code;
    private String message;
    private List<DataBean> data;


    public int getCode() {
        return code;
    }

    /**
     * Returns void, so it cannot be chained the way setData can.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Can return null, unlike the getters on data and on DataBean.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A null data field yields a new empty list that is not stored back.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GetTaobaoGoodsVideoType setData(List<DataBean> data) {
        this.data = data;
        return this;
    }


    /**
     * One category row; each getter returns "" for null, and each setter returns this.
     */
    public static class DataBean {

        private String id;
        private String catName;
        private String catId;

        public String getId() {
            return id == null ? "" : id;
        }

        public DataBean setId(String id) {
            this.id = id;
            return this;
        }

        public String getCatName() {
            return catName == null ? "" : catName;
        }

        public DataBean setCatName(String catName) {
            this.catName = catName;
            return this;
        }

        public String getCatId() {
            return catId == null ? "" : catId;
        }

        public DataBean setCatId(String catId) {
            this.catId = catId;
            return this;
        }
    }
}
