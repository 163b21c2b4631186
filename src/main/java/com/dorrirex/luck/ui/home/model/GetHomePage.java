/*
 * Serializable holder of a string code, a message and a list of DataBean entries, each with a
 * theme name, data id and theme icon. Every getter returns "" or a new empty list in place of
 * null, and every setter returns its own object for chaining.
 */
package com.dorrirex.luck.ui.home.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetHomePage implements Serializable {


    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public GetHomePage setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetHomePage setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * When data is null a fresh empty list comes back on each call and is not kept, so additions
     * to it are lost.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GetHomePage setData(List<DataBean> data) {
        this.data = data;
        return this;
    }


    /**
     * One list entry; its three strings are read through getters that turn null into "".
     */
    public static class DataBean {
        /**
         * themeName : 显示名称
         * dataId : 商品id
         * themeIcon : 归属图标
         */

        private String themeName;
        private String dataId;
        private String themeIcon;

        public String getThemeName() {
            return themeName == null ? "" : themeName;
        }

        public DataBean setThemeName(String themeName) {
            this.themeName = themeName;
            return this;
        }

        public String getDataId() {
            return dataId == null ? "" : dataId;
        }

        public DataBean setDataId(String dataId) {
            this.dataId = dataId;
            return this;
        }

        public String getThemeIcon() {
            return themeIcon == null ? "" : themeIcon;
        }

        public DataBean setThemeIcon(String themeIcon) {
            this.themeIcon = themeIcon;
            return this;
        }
    }
}
