/*
 * Holds a set of money-related values, all kept as strings, with getters that turn null into an
 * empty string and setters that return the same object so calls can be chained. No value is parsed
 * or checked, so any text is stored as given.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;

@Data
public class UserProfitInfo {
    //账户余额
    private String balance;
    //累计收益
    private String accumulatedIncome;
    /**
     * The remaining fields are stored and read exactly like the two above.
     */
    private String moneyMouth;
    private String upEstimationMoneyMonet;
    private String amount;
    private String paymentMoney;
    private String money;
    private String yesterdayAmount;
    private String yesterdayPaymentMoney;
    private String yesterdayMoney;

    /**
     * Null is returned as "", so callers can put the value straight into a text view; an unset
     * balance reads as "".
     */
    public String getBalance() {
        return balance == null ? "" : balance;
    }

    /**
     * Returns this so setters chain, e.g. new UserProfitInfo().setBalance("10").setAmount("2");
     * passing null is allowed and reads back as "".
     */
    public UserProfitInfo setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    public String getAccumulatedIncome() {
        return accumulatedIncome == null ? "" : accumulatedIncome;
    }

    public UserProfitInfo setAccumulatedIncome(String accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
        return this;
    }

    public String getMoneyMouth() {
        return moneyMouth == null ? "" : moneyMouth;
    }

    public UserProfitInfo setMoneyMouth(String moneyMouth) {
        this.moneyMouth = moneyMouth;
        return this;
    }

    public String getUpEstimationMoneyMonet() {
        return upEstimationMoneyMonet == null ? "" : upEstimationMoneyMonet;
    }

    public UserProfitInfo setUpEstimationMoneyMonet(String upEstimationMoneyMonet) {
        this.upEstimationMoneyMonet = upEstimationMoneyMonet;
        return this;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public UserProfitInfo setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getPaymentMoney() {
        return paymentMoney == null ? "" : paymentMoney;
    }

    public UserProfitInfo setPaymentMoney(String paymentMoney) {
        this.paymentMoney = paymentMoney;
        return this;
    }

    public String getMoney() {
        return money == null ? "" : money;
    }

    public UserProfitInfo setMoney(String money) {
        this.money = money;
        return this;
    }

    public String getYesterdayAmount() {
        return yesterdayAmount == null ? "" : yesterdayAmount;
    }

    public UserProfitInfo setYesterdayAmount(String yesterdayAmount) {
        this.yesterdayAmount = yesterdayAmount;
        return this;
    }

    public String getYesterdayPaymentMoney() {
        return yesterdayPaymentMoney == null ? "" : yesterdayPaymentMoney;
    }

    public UserProfitInfo setYesterdayPaymentMoney(String yesterdayPaymentMoney) {
        this.yesterdayPaymentMoney = yesterdayPaymentMoney;
        return this;
    }

    public String getYesterdayMoney() {
        return yesterdayMoney == null ? "" : yesterdayMoney;
    }

    public UserProfitInfo setYesterdayMoney(String yesterdayMoney) {
        this.yesterdayMoney = yesterdayMoney;
        return this;
    }
}
