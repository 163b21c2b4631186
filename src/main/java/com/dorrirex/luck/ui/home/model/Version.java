/*
 * Wraps an integer code, a message and one DataBean of eight string fields. The outer getters
 * return fields as stored, so message and data may be null, and the outer setters return void. The
 * DataBean getters replace null with "", and its setters return this for chaining.
 */
package com.dorrirex.luck.ui.home.model;

/**
 * 版本更新信息
 */
public class Version {

    private int code;
    private String message;
    private DataBean data;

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
     * Null until setData is called, so check it before reading any entry field.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built on its own and chained, for example new
     * Version.DataBean().setVersionNumber("2").setUrl("u"), leaving the six other fields reading
     * as "".
     */
    public static class DataBean {

        private String updateType;
        private String isHint;
        private String versionNumber;
        private String versionDesc;
        private String mobileType;
        private String createDate;
        /**
         * isHint, isCurrentVersion and updateType are held as text rather than as booleans or
         * numbers. An unset one reads as "", which matches no non-empty value a caller might test
         * for.
         */
        private String isCurrentVersion;
        private String url;

        public String getUpdateType() {
            return updateType == null ? "" : updateType;
        }

        public DataBean setUpdateType(String updateType) {
            this.updateType = updateType;
            return this;
        }

        public String getIsHint() {
            return isHint == null ? "" : isHint;
        }

        public DataBean setIsHint(String isHint) {
            this.isHint = isHint;
            return this;
        }

        public String getVersionNumber() {
            // Version numbers are plain strings with no parsing here, so any ordering between two
            // versions must be worked out by the caller.
            return versionNumber == null ? "" : versionNumber;
        }

        public DataBean setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
            return this;
        }

        public String getVersionDesc() {
            return versionDesc == null ? "" : versionDesc;
        }

        public DataBean setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
            return this;
        }

        public String getMobileType() {
            return mobileType == null ? "" : mobileType;
        }

        public DataBean setMobileType(String mobileType) {
            this.mobileType = mobileType;
            return this;
        }

        public String getCreateDate() {
            return createDate == null ? "" : createDate;
        }

        public DataBean setCreateDate(String createDate) {
            this.createDate = createDate;
            return this;
        }

        public String getIsCurrentVersion() {
            return isCurrentVersion == null ? "" : isCurrentVersion;
        }

        public DataBean setIsCurrentVersion(String isCurrentVersion) {
            this.isCurrentVersion = isCurrentVersion;
            return this;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public DataBean setUrl(String url) {
            this.url = url;
            return this;
        }
    }

}
