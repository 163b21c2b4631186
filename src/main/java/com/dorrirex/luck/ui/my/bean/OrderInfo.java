/*
 * Holds one order's eleven fields, and Lombok's @Data adds equals, hashCode and toString. Every
 * setter is written out and returns this, so calls can be chained, which matches the
 * chained-accessor setting. Each String getter turns null into an empty string, so callers can
 * display or compare values without null checks; orderStatus is an int and reads as 0 until set.
 */
package com.dorrirex.luck.ui.my.bean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class OrderInfo {

    private String orderType;
    private String orderNumber;
    private String payTime;
    private String tkEarningTime;
    /**
     * This is the only int field here, so it has no null case; its default of 0 cannot be told
     * apart from an explicit status of 0.
     */
    private int orderStatus;
    private String mainPic;
    /**
     * Amounts such as this one and payPrice are strings, so they must be parsed before arithmetic;
     * for example an unset fee reads as "", which fails a numeric parse.
     */
    private String totalCommissionFee;
    private String title;
    private String payPrice;
    private String goodsId;
    /**
     * Separate from orderType; each has its own getter and setter, and both read as "" when unset.
     */
    private String type;

    public String getTkEarningTime() {
        return tkEarningTime == null ? "" : tkEarningTime;
    }

    public OrderInfo setTkEarningTime(String tkEarningTime) {
        this.tkEarningTime = tkEarningTime;
        return this;
    }

    public String getOrderType() {
        return orderType == null ? "" : orderType;
    }

    public OrderInfo setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public String getOrderNumber() {
        return orderNumber == null ? "" : orderNumber;
    }

    public OrderInfo setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public String getPayTime() {
        return payTime == null ? "" : payTime;
    }

    public OrderInfo setPayTime(String payTime) {
        this.payTime = payTime;
        return this;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public OrderInfo setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public String getMainPic() {
        return mainPic == null ? "" : mainPic;
    }

    public OrderInfo setMainPic(String mainPic) {
        this.mainPic = mainPic;
        return this;
    }

    public String getTotalCommissionFee() {
        return totalCommissionFee == null ? "" : totalCommissionFee;
    }

    public OrderInfo setTotalCommissionFee(String totalCommissionFee) {
        this.totalCommissionFee = totalCommissionFee;
        return this;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public OrderInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPayPrice() {
        return payPrice == null ? "" : payPrice;
    }

    public OrderInfo setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        return this;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public OrderInfo setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public OrderInfo setType(String type) {
        this.type = type;
        return this;
    }
}
