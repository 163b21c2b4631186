/*
 * Wraps an integer code, a message and a list of activity entries, each a DataBean of string
 * fields plus an integer platform. The outer setters return this for chaining, but the DataBean
 * setters return void, so an entry must be filled with one call per statement. Every string getter
 * and getData replace null with an empty value, so reading a partly filled entry never yields
 * null.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询活动列表
 */
public class SelectBannerList {

    private int code;
    private String message;
    /**
     * Left null until setData is called; until then getData hands back a new empty list on each
     * call rather than this field.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public SelectBannerList setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public SelectBannerList setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<DataBean> getData() {
        // The empty list is created per call and never assigned, so adding to it while data is
        // null does not change this object.
        return data == null ? new ArrayList<>() : data;
    }

    public SelectBannerList setData(List<DataBean> data) {
        this.data = data;
        return this;
    }

    /**
     * Static nested class whose setters return void, unlike the chaining setters on the enclosing
     * class.
     */
    public static class DataBean {

        private String id;
        private String positionId;
        /**
         * The only non-string field in an entry; it defaults to 0 when never set and is returned
         * without any substitution.
         */
        private int platform;
        private String activityUrl;
        private String activityId;
        private String activityPic;
        private String activityDesc;
        /**
         * Start and end dates, like the create and update times, are kept as plain strings with no
         * parsing or ordering check, so an end date earlier than the start date is stored as
         * given.
         */
        private String activityStartDate;
        private String activityEndDate;
        private String updateTime;
        private String createTime;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPositionId() {
            return positionId == null ? "" : positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getActivityUrl() {
            return activityUrl == null ? "" : activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getActivityId() {
            return activityId == null ? "" : activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityPic() {
            return activityPic == null ? "" : activityPic;
        }

        public void setActivityPic(String activityPic) {
            this.activityPic = activityPic;
        }

        public String getActivityDesc() {
            return activityDesc == null ? "" : activityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public String getActivityStartDate() {
            return activityStartDate == null ? "" : activityStartDate;
        }

        public void setActivityStartDate(String activityStartDate) {
            this.activityStartDate = activityStartDate;
        }

        public String getActivityEndDate() {
            return activityEndDate == null ? "" : activityEndDate;
        }

        public void setActivityEndDate(String activityEndDate) {
            this.activityEndDate = activityEndDate;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime == null ? "" : updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

    }
}
