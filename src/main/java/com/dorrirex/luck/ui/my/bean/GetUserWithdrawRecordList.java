/*
 * Models a response with an int code, a message and a list of records, each holding dataId,
 * userId, money and createDate strings. Every setter returns its own object so calls chain, and
 * getters replace a null message, list or record field with an empty string or an empty list.
 */
package com.dorrirex.luck.ui.my.bean;

import java.util.ArrayList;
import java.util.List;

public class GetUserWithdrawRecordList {

    private int code;
    private String message;
    /**
     * When null, getData builds a fresh empty ArrayList on each call and does not store it, so
     * additions to it are lost; use setData instead.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public GetUserWithdrawRecordList setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public GetUserWithdrawRecordList setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public GetUserWithdrawRecordList setData(List<DataBean> data) {
        this.data = data;
        return this;
    }

    public static class DataBean {

        private String dataId;
        private String userId;
        /**
         * Kept as text, so any arithmetic needs parsing first; unset, it reads as "".
         */
        private String money;
        private String createDate;

        public String getDataId() {
            return dataId == null ? "" : dataId;
        }

        public DataBean setDataId(String dataId) {
            this.dataId = dataId;
            return this;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public DataBean setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public String getMoney() {
            return money == null ? "" : money;
        }

        public DataBean setMoney(String money) {
            this.money = money;
            return this;
        }

        public String getCreateDate() {
            return createDate == null ? "" : createDate;
        }

        public DataBean setCreateDate(String createDate) {
            this.createDate = createDate;
            return this;
        }
    }
}
