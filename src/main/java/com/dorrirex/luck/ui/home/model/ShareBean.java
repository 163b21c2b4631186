/*
 * Wraps a string code, a message and one DataBean of five string fields. The outer getters return
 * fields as stored and may give null, and the outer setters return void. The DataBean getters
 * substitute "" for null, and its setters return this for chaining.
 */
package com.dorrirex.luck.ui.home.model;

/**
 * 分享返回
 */
public class ShareBean {

    /**
     * A String, like the code in SelectGoodsList, so it cannot be compared numerically with the
     * integer codes used by the other wrappers in this package.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null until setData is called, so callers must check it before reading link, url or
     * the other entry fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String link;
        private String clientId;
        private String tkl;
        private String url;
        private String flag;

        public String getLink() {
            return link == null ? "" : link;
        }

        public DataBean setLink(String link) {
            this.link = link;
            return this;
        }

        public String getClientId() {
            return clientId == null ? "" : clientId;
        }

        public DataBean setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public String getTkl() {
            return tkl == null ? "" : tkl;
        }

        public DataBean setTkl(String tkl) {
            this.tkl = tkl;
            return this;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public DataBean setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getFlag() {
            return flag == null ? "" : flag;
        }

        public DataBean setFlag(String flag) {
            this.flag = flag;
            return this;
        }
    }
}
