/*
 * Holds the get_details response for the 淘票票, 饿了么 and 口碑 pages. Its nested DataBean carries the
 * url to open. Every getter reads null as "" or a new DataBean, so getData().getUrl() is never
 * null, and each setter returns this.
 */
package com.dorrirex.luck.ui.home.model;

/**
 * 淘票票/饿了么/口碑 get_details 返回: the page url to open.
 */
public class GetTEKDetails {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public GetTEKDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetTEKDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public DataBean getData() {
        // A missing data object gives a new DataBean whose url reads as "", so callers can test
        // the url with isEmpty.
        return data == null ? new DataBean() : data;
    }

    public GetTEKDetails setData(DataBean data) {
        this.data = data;
        return this;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url == null ? "" : url;
        }

        public DataBean setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
