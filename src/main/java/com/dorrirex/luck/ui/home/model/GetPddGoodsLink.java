/*
 * Holds an int code, a message and a list of DataBean entries, each carrying eleven optional link
 * and app-info strings. Every string getter here returns "" for null and every list getter returns
 * an empty list, so callers can test isEmpty instead of checking for null. Every setter returns
 * its own object, letting calls be chained.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

public class GetPddGoodsLink {

    /**
     * A primitive int, so code reads 0 when it was never set.
     */
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public GetPddGoodsLink setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetPddGoodsLink setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null data field produces a new empty list on each call; it is not stored, so items added
     * to it are discarded.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GetPddGoodsLink setData(List<DataBean> data) {
        this.data = data;
        return this;
    }

    /**
     * One link entry. Each of the eleven fields is independent: a getter returning "" only means
     * that field was null or empty, not that the others are.
     */
    public static class DataBean {

        private String schemaUrl;
        private String qqAppInfo;
        private String mobileUrl;
        private String weiboAppWebViewUrl;
        private String weiboAppWebViewShortUrl;
        private String url;
        private String shortUrl;
        private String mobileShortUrl;
        private String weAppInfo;
        private String weAppWebViewShortUrl;
        private String weAppWebViewUrl;

        /**
         * Getters appear in a different order from the fields; each one reads only its own field.
         */
        public String getMobileShortUrl() {
            return mobileShortUrl == null ? "" : mobileShortUrl;
        }

        public DataBean setMobileShortUrl(String mobileShortUrl) {
            this.mobileShortUrl = mobileShortUrl;
            return this;
        }

        public String getMobileUrl() {
            return mobileUrl == null ? "" : mobileUrl;
        }

        public DataBean setMobileUrl(String mobileUrl) {
            this.mobileUrl = mobileUrl;
            return this;
        }

        public String getQqAppInfo() {
            return qqAppInfo == null ? "" : qqAppInfo;
        }

        public DataBean setQqAppInfo(String qqAppInfo) {
            this.qqAppInfo = qqAppInfo;
            return this;
        }

        public String getSchemaUrl() {
            return schemaUrl == null ? "" : schemaUrl;
        }

        public DataBean setSchemaUrl(String schemaUrl) {
            this.schemaUrl = schemaUrl;
            return this;
        }

        public String getShortUrl() {
            return shortUrl == null ? "" : shortUrl;
        }

        public DataBean setShortUrl(String shortUrl) {
            this.shortUrl = shortUrl;
            return this;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public DataBean setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getWeiboAppWebViewShortUrl() {
            return weiboAppWebViewShortUrl == null ? "" : weiboAppWebViewShortUrl;
        }

        public DataBean setWeiboAppWebViewShortUrl(String weiboAppWebViewShortUrl) {
            this.weiboAppWebViewShortUrl = weiboAppWebViewShortUrl;
            return this;
        }

        public String getWeiboAppWebViewUrl() {
            return weiboAppWebViewUrl == null ? "" : weiboAppWebViewUrl;
        }

        public DataBean setWeiboAppWebViewUrl(String weiboAppWebViewUrl) {
            this.weiboAppWebViewUrl = weiboAppWebViewUrl;
            return this;
        }

        public String getWeAppInfo() {
            return weAppInfo == null ? "" : weAppInfo;
        }

        public DataBean setWeAppInfo(String weAppInfo) {
            this.weAppInfo = weAppInfo;
            return this;
        }

        public String getWeAppWebViewShortUrl() {
            return weAppWebViewShortUrl == null ? "" : weAppWebViewShortUrl;
        }

        public DataBean setWeAppWebViewShortUrl(String weAppWebViewShortUrl) {
            this.weAppWebViewShortUrl = weAppWebViewShortUrl;
            return this;
        }

        public String getWeAppWebViewUrl() {
            return weAppWebViewUrl == null ? "" : weAppWebViewUrl;
        }

        public DataBean setWeAppWebViewUrl(String weAppWebViewUrl) {
            this.weAppWebViewUrl = weAppWebViewUrl;
            return this;
        }
    }
}
