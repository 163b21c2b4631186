/*
 * Models a response with an int code, a message and a nested DataBean of summary values. The outer
 * getters return stored values unchanged, so getData can be null and must be checked before use;
 * the outer setters return void. DataBean setters return the bean for chaining, and each DataBean
 * getter swaps null for an empty string.
 */
package com.dorrirex.luck.ui.my.bean;

public class GetFansDetails {

    /**
     * code : 0
     * message : SUCCESS
     * data : {"moneyMouth":"精英会员","inviteCount":0,"getUpMonthCount":0,"accumulatedIncome":0,"getMonthCount":0}
     */

    private int code;
    /**
     * Can be null; unlike the DataBean fields it has no empty-string default.
     */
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All six values are kept as strings, including the counts shown as 0 in the sample, so
     * callers parse them when they need numbers; for example an unset inviteCount reads as "", not
     * "0".
     */
    public static class DataBean {
        /**
         * moneyMouth : 精英会员
         * inviteCount : 0
         * getUpMonthCount : 0
         * accumulatedIncome : 0
         * getMonthCount : 0
         */

        private String moneyMouth;
        private String inviteCount;
        private String getUpMonthCount;
        private String accumulatedIncome;
        private String getMonthCount;
        /**
         * Not listed in the sample above; like the others it reads as "" until set.
         */
        private String upEstimationMoneyMonet;

        public String getUpEstimationMoneyMonet() {
            return upEstimationMoneyMonet == null ? "" : upEstimationMoneyMonet;
        }

        /**
         * Returns this, so calls such as setMoneyMouth(a).setInviteCount(b) can be chained.
         */
        public DataBean setUpEstimationMoneyMonet(String upEstimationMoneyMonet) {
            this.upEstimationMoneyMonet = upEstimationMoneyMonet;
            return this;
        }

        public String getMoneyMouth() {
            return moneyMouth == null ? "" : moneyMouth;
        }

        public DataBean setMoneyMouth(String moneyMouth) {
            this.moneyMouth = moneyMouth;
            return this;
        }

        public String getInviteCount() {
            return inviteCount == null ? "" : inviteCount;
        }

        public DataBean setInviteCount(String inviteCount) {
            this.inviteCount = inviteCount;
            return this;
        }

        public String getGetUpMonthCount() {
            return getUpMonthCount == null ? "" : getUpMonthCount;
        }

        public DataBean setGetUpMonthCount(String getUpMonthCount) {
            this.getUpMonthCount = getUpMonthCount;
            return this;
        }

        public String getAccumulatedIncome() {
            return accumulatedIncome == null ? "" : accumulatedIncome;
        }

        public DataBean setAccumulatedIncome(String accumulatedIncome) {
            this.accumulatedIncome = accumulatedIncome;
            return this;
        }

        public String getGetMonthCount() {
            return getMonthCount == null ? "" : getMonthCount;
        }

        public DataBean setGetMonthCount(String getMonthCount) {
            this.getMonthCount = getMonthCount;
            return this;
        }
    }
}
