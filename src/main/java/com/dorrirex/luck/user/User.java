/*
 * Serializable model of a user response: code and msg wrap result, which wraps user, whose
 * UserBean holds profile, account and switch fields. Getters for code, msg and most UserBean
 * strings return "" in place of null, so callers can compare or show them without null checks.
 * getBalance falls back to "0" instead, while getResult, getUser and getRegion return null as
 * stored. Setters on User and ResultBean return this so calls chain; UserBean setters return
 * nothing.
 */
package com.dorrirex.luck.user;

import java.io.Serializable;

public class User implements Serializable {

    private String code;
    /**
     * May be null, and getResult passes it through, so check it before reading the user.
     */
    private ResultBean result;
    private String msg;

    /**
     * Returns "" for a missing code, so callers can call equals on it without a null check.
     */
    public String getCode() {
        return code != null ? code : "";
    }

    /**
     * Returns this so setters chain, e.g. new User().setCode(c).setMsg(m).
     */
    public User setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg != null ? msg : "";
    }

    public User setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * No default: returns null when the response had no result.
     */
    public ResultBean getResult() {
        return result;
    }

    public User setResult(ResultBean result) {
        this.result = result;
        return this;
    }

    public static class ResultBean implements Serializable {

        private UserBean user;

        /**
         * May return null, unlike the string getters of UserBean.
         */
        public UserBean getUser() {
            return user;
        }

        public ResultBean setUser(UserBean user) {
            this.user = user;
            return this;
        }

        public static class UserBean implements Serializable {

            /**
             * All fields are strings, even flag-like ones such as isBindBankCard, needSignContract
             * and the two switches; only isInitializeMobile is an int.
             */
            private String brandMarketCentreName;
            private String filialeName;
            private String headPic;
            private String levelName;
            private String vcloudAccid;
            private String vcloudToken;
            private String name;
            private String type;
            private String userId;
            private String isBindBankCard;
            private String grading;
            private String certificationStatus;
            /**
             * Primitive, so it reads 0 when never set and has no null case.
             */
            private int isInitializeMobile;
            private String region;
            /**
             * Kept as a string; getBalance returns "0" for null, so it can be shown or parsed as a
             * number.
             */
            private String balance;
            private String mobile;
            //提差价的入住规则
            private String signTitle;
            private String signContent;
            //是否显示提差价的入住短协议
            private String needSignContract;
            //邀请码
            private String accreditNumber;
            //是否为二期账号
            private String isInitialize;
            //商机功能开关
            private String opp_switch;
            //pk榜开关
            private String pk_switch;
            //二期红人角色
            private String secondPhaseRole;
            //来源
            private String source;

            /**
             * Returns "" when unset, so a flag absent from the response reads as empty rather than
             * null.
             */
            public String getNeedSignContract() {
                return needSignContract != null ? needSignContract : "";
            }

            /**
             * UserBean setters return void, so unlike User and ResultBean they can't be chained.
             */
            public void setNeedSignContract(String needSignContract) {
                this.needSignContract = needSignContract;
            }

            public String getSignTitle() {
                return signTitle != null ? signTitle : "";
            }

            public void setSignTitle(String signTitle) {
                this.signTitle = signTitle;
            }

            public String getSignContent() {
                return signContent != null ? signContent : "";
            }

            public void setSignContent(String signContent) {
                this.signContent = signContent;
            }

            public String getMobile() {
                return mobile != null ? mobile : "";
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getHeadPic() {
                return headPic != null ? headPic : "";
            }

            public void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public String getAccreditNumber() {
                return accreditNumber != null ? accreditNumber : "";
            }

            public void setAccreditNumber(String accreditNumber) {
                this.accreditNumber = accreditNumber;
            }

            public String getName() {
                return name != null ? name : "";
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * An absent type comes back as "", not null, so equals checks against it are
             * null-safe.
             */
            public String getType() {
                return type != null ? type : "";
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Empty when absent, so callers that build requests from it get "" rather than null.
             */
            public String getUserId() {
                return userId != null ? userId : "";
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getIsBindBankCard() {
                return isBindBankCard != null ? isBindBankCard : "";
            }

            public void setIsBindBankCard(String isBindBankCard) {
                this.isBindBankCard = isBindBankCard;
            }

            public String getGrading() {
                return grading != null ? grading : "";
            }

            public void setGrading(String grading) {
                this.grading = grading;
            }

            public String getCertificationStatus() {
                return certificationStatus != null ? certificationStatus : "";
            }

            public void setCertificationStatus(String certificationStatus) {
                this.certificationStatus = certificationStatus;
            }

            public String getLevelName() {
                return levelName != null ? levelName : "";
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            /**
             * Stores null as given; the "0" fallback applies only when reading through getBalance.
             */
            public void setBalance(String balance) {
                this.balance = balance;
            }


            /**
             * Account id and token fall back to "" separately, so one can be empty while the other
             * is set.
             */
            public String getVcloudAccid() {
                return vcloudAccid != null ? vcloudAccid : "";
            }

            public void setVcloudAccid(String vcloudAccid) {
                this.vcloudAccid = vcloudAccid;
            }

            public String getVcloudToken() {
                return vcloudToken != null ? vcloudToken : "";
            }

            public void setVcloudToken(String vcloudToken) {
                this.vcloudToken = vcloudToken;
            }

            public String getBrandMarketCentreName() {
                return brandMarketCentreName != null ? brandMarketCentreName : "";
            }

            public void setBrandMarketCentreName(String brandMarketCentreName) {
                this.brandMarketCentreName = brandMarketCentreName;
            }

            public String getFilialeName() {
                return filialeName != null ? filialeName : "";
            }

            public void setFilialeName(String filialeName) {
                this.filialeName = filialeName;
            }

            public String getSource() {
                return source != null ? source : "";
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getIsInitialize() {
                return isInitialize != null ? isInitialize : "";
            }

            public void setIsInitialize(String isInitialize) {
                this.isInitialize = isInitialize;
            }

            /**
             * Switch values are strings; an absent switch reads as "", so comparing it against a
             * specific value is null-safe.
             */
            public String getOpp_switch() {
                return opp_switch != null ? opp_switch : "";
            }

            public void setOpp_switch(String opp_switch) {
                this.opp_switch = opp_switch;
            }

            public String getPk_switch() {
                return pk_switch != null ? pk_switch : "";
            }

            public void setPk_switch(String pk_switch) {
                this.pk_switch = pk_switch;
            }

            /**
             * The only getter with a non-empty fallback: null gives "0".
             */
            public String getBalance() {
                return balance != null ? balance : "0";
            }

            public String getSecondPhaseRole() {
                return secondPhaseRole != null ? secondPhaseRole : "";
            }

            public void setSecondPhaseRole(String secondPhaseRole) {
                this.secondPhaseRole = secondPhaseRole;
            }

            /**
             * Returns the int as stored, which is 0 if the response never set it.
             */
            public int getIsInitializeMobile() {
                return isInitializeMobile;
            }

            public void setIsInitializeMobile(int isInitializeMobile) {
                this.isInitializeMobile = isInitializeMobile;
            }

            /**
             * Unlike the other string getters, returns null when unset.
             */
            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }
        }
    }


}
