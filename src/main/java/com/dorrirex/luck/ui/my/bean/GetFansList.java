/*
 * Models a paged list response: an int code, a message and a DataBean holding a count plus a list
 * of ListBean entries, each made of string fields. The outer class and both nested classes
 * implement Serializable so the whole object graph can be serialized together, which also needs
 * the list to be a serializable List implementation at run time. Nested setters return their bean
 * for chaining, while nested String and List getters replace null with an empty string or an empty
 * list.
 */
package com.dorrirex.luck.ui.my.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetFansList implements Serializable {

    private int code;
    private String message;
    /**
     * getData returns this as stored, so it is null until set.
     */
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept separately from list; nothing here ties it to the list's size, and it is 0 until
         * set.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public DataBean setCount(int count) {
            this.count = count;
            return this;
        }

        public List<ListBean> getList() {
            // A null list yields a new empty ArrayList on each call, so items added to that result
            // are not kept in the bean; call setList to store a list.
            return list == null ? new ArrayList<>() : list;
        }

        public DataBean setList(List<ListBean> list) {
            this.list = list;
            return this;
        }

        public static class ListBean implements Serializable {

            private String userId;
            private String phone;
            private String headImage;
            private String name;
            private String levelName;
            private String createDate;

            public String getUserId() {
                return userId == null ? "" : userId;
            }

            public ListBean setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public String getPhone() {
                return phone == null ? "" : phone;
            }

            public ListBean setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public String getHeadImage() {
                return headImage == null ? "" : headImage;
            }

            public ListBean setHeadImage(String headImage) {
                this.headImage = headImage;
                return this;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public ListBean setName(String name) {
                this.name = name;
                return this;
            }

            public String getLevelName() {
                return levelName == null ? "" : levelName;
            }

            public ListBean setLevelName(String levelName) {
                this.levelName = levelName;
                return this;
            }

            public String getCreateDate() {
                return createDate == null ? "" : createDate;
            }

            public ListBean setCreateDate(String createDate) {
                this.createDate = createDate;
                return this;
            }
        }
    }
}
