/*
 * Holds an int code, a message and a list of DataBean category rows, each with id, name, pddCatId
 * and sort strings. String and list getters never return null, and setters return their object for
 * chaining.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

public class GetPddCategory {


    /**
     * code : 0
     * message : 查询成功
     * data : [{"id":"6","name":"水果","pddCatId":"19","sort":"1"}]
     */

    private int code;
    private String message;
    private List<DataBean> data;

    /**
     * code is a primitive int, so it reads 0 when it was never set.
     */
    public int getCode() {
        return code;
    }

    public GetPddCategory setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetPddCategory setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null data field yields a new empty list per call that is not stored back.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GetPddCategory setData(List<DataBean> data) {
        this.data = data;
        return this;
    }

    public static class DataBean {
        /**
         * id : 6
         * name : 水果
         * pddCatId : 19
         * sort : 1
         */

        private String id;
        private String name;
        private String pddCatId;
        /**
         * sort is a String, so ordering by it without parsing compares text: "10" sorts before
         * "2".
         */
        private String sort;

        public String getId() {
            return id == null ? "" : id;
        }

        public DataBean setId(String id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public DataBean setName(String name) {
            this.name = name;
            return this;
        }

        public String getPddCatId() {
            return pddCatId == null ? "" : pddCatId;
        }

        public DataBean setPddCatId(String pddCatId) {
            this.pddCatId = pddCatId;
            return this;
        }

        public String getSort() {
            return sort == null ? "" : sort;
        }

        public DataBean setSort(String sort) {
            this.sort = sort;
            return this;
        }
    }
}
