/*
 * Holds a server reply whose data is a list of topics, and each topic has an id, a name, a detail
 * label and its goods. The outer code, message and data getters return fields unchanged and may
 * give null. The nested DataBean getters return "" or a new empty list in place of null, and its
 * setters return this so that calls can be chained.
 */
package com.dorrirex.luck.ui.activity.model;

import com.dorrirex.luck.ui.home.model.GoodsDataBean;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicCatalogue {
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
     * May be null when the reply had no data. The nested getters guard against null, but this one
     * does not.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String topicId;
        private String topicName;
        private String detailLabel;
        private List<GoodsDataBean> goodsList;

        public String getTopicId() {
            return topicId == null ? "" : topicId;
        }

        public DataBean setTopicId(String topicId) {
            this.topicId = topicId;
            return this;
        }

        public String getTopicName() {
            return topicName == null ? "" : topicName;
        }

        public DataBean setTopicName(String topicName) {
            this.topicName = topicName;
            return this;
        }

        public String getDetailLabel() {
            return detailLabel == null ? "" : detailLabel;
        }

        public DataBean setDetailLabel(String detailLabel) {
            this.detailLabel = detailLabel;
            return this;
        }

        public List<GoodsDataBean> getGoodsList() {
            // A null list gives a new empty list on each call, so changes to that returned list
            // are not kept.
            return goodsList == null ? new ArrayList<>() : goodsList;
        }

        public DataBean setGoodsList(List<GoodsDataBean> goodsList) {
            this.goodsList = goodsList;
            return this;
        }
    }
}
