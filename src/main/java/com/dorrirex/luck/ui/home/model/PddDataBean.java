/*
 * Holds one list entry of earnings, an integer type and a nested goods record, with setters that
 * return the same instance so calls can be chained. The nested GoodsInfoBean carries the goods
 * text fields and two prices. Its string getters turn null into an empty string, while its numeric
 * fields start at 0.0 when never set.
 */
package com.dorrirex.luck.ui.home.model;

/**
 * 拼多多列表项：收益、类型与商品信息
 */
public class PddDataBean {

    /**
     * Stored as a double and returned unrounded, so any display formatting has to be done by
     * whoever reads it.
     */
    private double earnings;
    private int type;
    /**
     * Unlike the nested string getters, getGoodsInfo returns this reference as is. It is null
     * until setGoodsInfo is called, so callers must check it before reading goods fields.
     */
    private GoodsInfoBean goodsInfo;

    public double getEarnings() {
        return earnings;
    }

    public PddDataBean setEarnings(double earnings) {
        this.earnings = earnings;
        return this;
    }

    public int getType() {
        return type;
    }

    public PddDataBean setType(int type) {
        this.type = type;
        return this;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public PddDataBean setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
        return this;
    }

    /**
     * Static nested class, so it can be built without an outer PddDataBean, for example new
     * PddDataBean.GoodsInfoBean().setGoodsName("a").setMinGroupPrice(9.9), which leaves
     * couponDiscount at 0.0 and the other strings reading as "".
     */
    public static class GoodsInfoBean {

        private String goodsId;
        private String goodsImageUrl;
        private String goodsName;
        private String goodsDesc;
        private double minGroupPrice;
        private String mallName;
        private double couponDiscount;

        public String getGoodsId() {
            // Returns "" instead of null, so an id that was never set reads the same as one set to
            // an empty string.
            return goodsId == null ? "" : goodsId;
        }

        public GoodsInfoBean setGoodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl == null ? "" : goodsImageUrl;
        }

        public GoodsInfoBean setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
            return this;
        }

        public String getGoodsName() {
            return goodsName == null ? "" : goodsName;
        }

        public GoodsInfoBean setGoodsName(String goodsName) {
            this.goodsName = goodsName;
            return this;
        }

        public String getGoodsDesc() {
            return goodsDesc == null ? "" : goodsDesc;
        }

        public GoodsInfoBean setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
            return this;
        }

        public double getMinGroupPrice() {
            return minGroupPrice;
        }

        public GoodsInfoBean setMinGroupPrice(double minGroupPrice) {
            this.minGroupPrice = minGroupPrice;
            return this;
        }

        public String getMallName() {
            return mallName == null ? "" : mallName;
        }

        public GoodsInfoBean setMallName(String mallName) {
            this.mallName = mallName;
            return this;
        }

        public double getCouponDiscount() {
            return couponDiscount;
        }

        public GoodsInfoBean setCouponDiscount(double couponDiscount) {
            this.couponDiscount = couponDiscount;
            return this;
        }
    }

}
