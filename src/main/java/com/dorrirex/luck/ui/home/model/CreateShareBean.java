/*
 * Serializable holder for a share: a link, an int share type and a list of image strings, with
 * null-safe getters and chainable setters.
 */
package com.dorrirex.luck.ui.home.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateShareBean implements Serializable {


    private String url;//地址
    private int type;//分享类型
    private ArrayList<String> list;//图片

    public CreateShareBean(String url, int type, ArrayList<String> list) {
        if (url.startsWith("http")) {
            this.url = url;
        } else {
            this.url = "http:" + url;
        }
        this.type = type;
        this.list = list;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public CreateShareBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getType() {
        return type;
    }

    public CreateShareBean setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * A null list yields a new empty list that is not stored, so items added to it are lost.
     */
    public ArrayList<String> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public CreateShareBean setList(ArrayList<String> list) {
        this.list = list;
        return this;
    }
}
