/*
 * Holds a server reply whose data is a list of activities, and each activity has its own goods
 * list. The outer getters return the raw fields and may return null. The nested DataBean getters
 * turn a null string into "" and a null goods list into a new empty list. The DataBean setters
 * return this so that calls can be chained, while the outer setters return nothing.
 */
package com.dorrirex.luck.ui.activity.model;

import com.dorrirex.luck.ui.home.model.GoodsDataBean;

import java.util.ArrayList;
import java.util.List;

public class SelectActivityList {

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
     * Unlike DataBean.getGoodsList, this gives null when the reply had no data list, so callers
     * must check for it before looping.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One activity entry. The start and end times are stored as plain strings, and nothing here
     * parses or checks them, so their format is whatever the reply carried.
     */
    public static class DataBean {
        private String activityId;
        private String activityName;
        private String detailLabel;
        private String startTime;
        private String endTime;
        private String goodsLabel;
        private String goodsType;
        private List<GoodsDataBean> goodsList;

        public String getActivityId() {
            return activityId == null ? "" : activityId;
        }

        public DataBean setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        public String getActivityName() {
            return activityName == null ? "" : activityName;
        }

        public DataBean setActivityName(String activityName) {
            this.activityName = activityName;
            return this;
        }

        public String getDetailLabel() {
            return detailLabel == null ? "" : detailLabel;
        }

        public DataBean setDetailLabel(String detailLabel) {
            this.detailLabel = detailLabel;
            return this;
        }

        public String getStartTime() {
            return startTime == null ? "" : startTime;
        }

        public DataBean setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public String getGoodsLabel() {
            return goodsLabel == null ? "" : goodsLabel;
        }

        public DataBean setGoodsLabel(String goodsLabel) {
            this.goodsLabel = goodsLabel;
            return this;
        }

        public String getEndTime() {
            return endTime == null ? "" : endTime;
        }

        public DataBean setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public String getGoodsType() {
            return goodsType == null ? "" : goodsType;
        }

        public DataBean setGoodsType(String goodsType) {
            this.goodsType = goodsType;
            return this;
        }

        public List<GoodsDataBean> getGoodsList() {
            // When the list is null, a fresh empty list is made on every call, so items added to
            // it are lost. Call setGoodsList to attach a list.
            return goodsList == null ? new ArrayList<>() : goodsList;
        }

        public DataBean setGoodsList(List<GoodsDataBean> goodsList) {
            this.goodsList = goodsList;
            return this;
        }

    }
}
