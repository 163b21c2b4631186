/*
 * Holds the hot-search response: a code, a message and a DataBean with the list of hot words. Each
 * getter reads null as "", a new DataBean or an empty list, so getData().getHotWords() is always
 * safe to iterate. Each setter returns this.
 */
package com.dorrirex.luck.ui.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜词返回
 */
public class GetTop100 {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public GetTop100 setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetTop100 setMessage(String message) {
        this.message = message;
        return this;
    }

    public DataBean getData() {
        return data == null ? new DataBean() : data;
    }

    public GetTop100 setData(DataBean data) {
        this.data = data;
        return this;
    }

    public static class DataBean {

        private List<String> hotWords;

        public List<String> getHotWords() {
            // Example: a response without hotWords gives an empty list, so a search-word list fed
            // from it shows no rows.
            return hotWords == null ? new ArrayList<>() : hotWords;
        }

        public DataBean setHotWords(List<String> hotWords) {
            this.hotWords = hotWords;
            return this;
        }
    }
}
