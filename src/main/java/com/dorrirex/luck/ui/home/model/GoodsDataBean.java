/*
 * Holds one product record and turns its stored values into display-ready strings. Every String
 * getter returns "" in place of null, so callers can bind results to text without null checks. The
 * price and earnings getters also pass the raw value through StringUtil.getIsInteger, and the
 * coupon getter hides a formatted "0". The int sales and like counts are read mostly as formatted
 * Strings, with counts of 10000 or more shortened to one truncated decimal and a unit suffix.
 * Setters store their argument unchanged and return this, so calls can be chained. The class
 * implements Serializable and holds only String, int and double fields, so any added field must be
 * serializable too.
 */
package com.dorrirex.luck.ui.home.model;

import com.evletor.library.utils.StringUtil;

import java.io.Serializable;

/**
 * Function: 商品实体
 */
public class GoodsDataBean implements Serializable {

    /**
     * originalPrice : 1.0
     * couponPrice : 1.0
     * actualPrice : 1.0
     * goodsId : str
     * mainPic : str
     * itemLink : str
     * desc : str
     * id : str
     */

    private String originalPrice;
    /**
     * Kept as the raw string; only getCouponPrice formats it and turns a formatted "0" into "".
     */
    private String couponPrice;
    private String actualPrice;
    private String goodsId;
    private String mainPic;
    private String itemLink;
    private String desc;
    private String id;
    private String title;
    private String dtitle;
    private String earnings;
    private String shopType;
    private String imgs;
    /**
     * Read raw by getMonthSales and formatted by getSold and getSales.
     */
    private int monthSales;
    private String detailPics;
    private String couponLink;
    private String shopName;
    private String type;
    private String ddqDesc;
    private String isOver;
    private String surplusAmount;
    /**
     * Set as ints, but getTwoHoursSales and getDailySales hand them back as decimal Strings.
     */
    private int twoHoursSales;
    private int dailySales;

    private String dyVideoTitle;
    private String dyVideoUrl;
    private String firstFrame;

    private String itemdesc;
    private String shopLogo;
    /**
     * The six rating fields default to 0.0 when never set, and their getters return them with no
     * null mapping or formatting.
     */
    private double dsrScore;//描述分
    private double servicePercent;//服务率
    private double shipScore;//物流分
    private double serviceScore;//服务分
    private double shipPercent;//物流率
    private double dsrPercent;//描述率

    /**
     * Set as an int but read back only as a formatted String by getDyVideoLikeCount, so this
     * getter/setter pair does not round-trip the same type.
     */
    private int dyVideoLikeCount;//点赞数

    public double getDsrScore() {
        return dsrScore;
    }

    public GoodsDataBean setDsrScore(double dsrScore) {
        this.dsrScore = dsrScore;
        return this;
    }

    public double getDsrPercent() {
        return dsrPercent;
    }

    public GoodsDataBean setDsrPercent(double dsrPercent) {
        this.dsrPercent = dsrPercent;
        return this;
    }

    public double getShipScore() {
        return shipScore;
    }

    public GoodsDataBean setShipScore(double shipScore) {
        this.shipScore = shipScore;
        return this;
    }

    public double getShipPercent() {
        return shipPercent;
    }

    public GoodsDataBean setShipPercent(double shipPercent) {
        this.shipPercent = shipPercent;
        return this;
    }

    public double getServiceScore() {
        return serviceScore;
    }

    public GoodsDataBean setServiceScore(double serviceScore) {
        this.serviceScore = serviceScore;
        return this;
    }

    public double getServicePercent() {
        return servicePercent;
    }

    public GoodsDataBean setServicePercent(double servicePercent) {
        this.servicePercent = servicePercent;
        return this;
    }

    /**
     * Null maps to "", so to callers a stored empty string and a missing value look the same; the
     * other String getters follow the same rule.
     */
    public String getShopLogo() {
        if (shopLogo == null) {
            return "";
        } else {
            return shopLogo;
        }

    }

    public GoodsDataBean setShopLogo(String shopLogo) {

        this.shopLogo = shopLogo;
        return this;
    }

    public String getItemdesc() {
        if (itemdesc == null) {
            return "";
        } else {
            return itemdesc;
        }

    }

    public GoodsDataBean setItemdesc(String itemdesc) {
        this.itemdesc = itemdesc;
        return this;
    }

    public String getDyVideoTitle() {
        if (dyVideoTitle == null) {
            return "";
        } else {
            return dyVideoTitle;
        }
    }

    public GoodsDataBean setDyVideoTitle(String dyVideoTitle) {
        this.dyVideoTitle = dyVideoTitle;
        return this;
    }

    public String getDyVideoUrl() {
        if (dyVideoUrl == null) {
            return "";
        } else {
            return dyVideoUrl;
        }
    }

    public GoodsDataBean setDyVideoUrl(String dyVideoUrl) {
        this.dyVideoUrl = dyVideoUrl;
        return this;
    }

    public String getFirstFrame() {
        if (firstFrame == null) {
            return "";
        } else {
            return firstFrame;
        }
    }

    public GoodsDataBean setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
        return this;
    }


    public String getSurplusAmount() {
        if (surplusAmount == null) {
            return "";
        } else {
            return surplusAmount;
        }
    }

    public GoodsDataBean setSurplusAmount(String surplusAmount) {
        this.surplusAmount = surplusAmount;
        return this;
    }

    public String getIsOver() {
        if (isOver == null) {
            return "";
        } else {
            return isOver;
        }
    }

    public GoodsDataBean setIsOver(String isOver) {
        this.isOver = isOver;
        return this;
    }

    /**
     * Non-null values get a "#" prefix, e.g. "abc" becomes "#abc". A stored empty string still
     * yields "#", while null yields "".
     */
    public String getDdqDesc() {
        if (ddqDesc == null) {
            return "";
        } else {
            return "#" + ddqDesc;
        }
    }

    public GoodsDataBean setDdqDesc(String ddqDesc) {
        this.ddqDesc = ddqDesc;
        return this;
    }

    public String getType() {
        if (type == null) {
            return "";
        } else {
            return type;
        }
    }

    public GoodsDataBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getShopName() {
        if (shopName == null) {
            return "";
        } else {
            return shopName;
        }
    }

    public GoodsDataBean setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public String getCouponLink() {
        if (couponLink == null) {
            return "";
        } else {
            return couponLink;
        }

    }

    public GoodsDataBean setCouponLink(String couponLink) {
        this.couponLink = couponLink;
        return this;
    }

    public String getDetailPics() {
        if (detailPics == null) {
            return "";
        } else {
            return detailPics;
        }
    }

    public GoodsDataBean setDetailPics(String detailPics) {
        this.detailPics = detailPics;
        return this;
    }

    public int getMonthSales() {
        return monthSales;
    }

    public GoodsDataBean setMonthSales(int monthSales) {
        this.monthSales = monthSales;
        return this;
    }


    /**
     * The null check runs before StringUtil.getIsInteger, so that helper never receives null from
     * this getter.
     */
    public String getOriginalPrice() {
        if (originalPrice == null) {
            return "";
        } else {
            return StringUtil.getIsInteger(originalPrice);
        }
    }

    public GoodsDataBean setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    /**
     * Same path as getOriginalPrice: "" for null, otherwise the StringUtil.getIsInteger result.
     */
    public String getActualPrice() {
        if (actualPrice == null) {
            return "";
        } else {
            return StringUtil.getIsInteger(actualPrice);
        }
    }

    public GoodsDataBean setActualPrice(String actualPrice) {

        this.actualPrice = actualPrice;
        return this;
    }

    public String getGoodsId() {
        if (goodsId == null) {
            return "";
        } else {
            return goodsId;
        }
    }

    public GoodsDataBean setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getItemLink() {
        if (itemLink == null) {
            return "";
        } else {
            return itemLink;
        }
    }

    public GoodsDataBean setItemLink(String itemLink) {

        this.itemLink = itemLink;
        return this;
    }

    public String getMainPic() {
        if (mainPic == null) {
            return "";
        } else {
            return mainPic;
        }
    }

    public GoodsDataBean setMainPic(String mainPic) {
        this.mainPic = mainPic;
        return this;
    }

    /**
     * The null test comes first, so getIsInteger is never called on null. The formatted value is
     * then compared with "0" and blanked, so a zero coupon reads as "". On the non-zero path
     * getIsInteger runs twice, once for the test and once for the result.
     */
    public String getCouponPrice() {
        if (couponPrice == null || StringUtil.getIsInteger(couponPrice).equals("0")) {
            return "";
        } else {
            return StringUtil.getIsInteger(couponPrice);
        }
    }

    public GoodsDataBean setCouponPrice(String couponPrice) {

        this.couponPrice = couponPrice;
        return this;
    }

    public String getId() {
        if (id == null) {
            return "";
        } else {
            return id;
        }
    }

    public GoodsDataBean setId(String id) {

        this.id = id;
        return this;
    }

    public String getShopType() {
        if (shopType == null) {
            return "";
        } else {
            return shopType;
        }
    }

    public GoodsDataBean setShopType(String shopType) {
        this.shopType = shopType;
        return this;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    public GoodsDataBean setTitle(String title) {

        this.title = title;
        return this;
    }

    public String getDtitle() {
        if (dtitle == null) {
            return "";
        } else {
            return dtitle;
        }
    }

    public GoodsDataBean setDtitle(String dtitle) {
        this.dtitle = dtitle;
        return this;
    }

    public String getDesc() {
        if (desc == null) {
            return "";
        } else {
            return desc;
        }
    }

    public GoodsDataBean setDesc(String desc) {

        this.desc = desc;
        return this;
    }

    /**
     * Formatted through StringUtil.getIsInteger like the prices; null gives "".
     */
    public String getEarnings() {
        if (earnings == null) {
            return "";
        } else {
            return StringUtil.getIsInteger(earnings);
        }
    }

    public GoodsDataBean setEarnings(String earnings) {

        this.earnings = earnings;
        return this;
    }

    public String getImgs() {
        if (imgs == null) {
            return "";
        } else {
            return imgs;
        }
    }

    public GoodsDataBean setImgs(String imgs) {

        this.imgs = imgs;
        return this;
    }

    //已售
    public String getSold() {

        // At 10000 and above the count is shown in units of 10000 with one truncated decimal. For
        // 12345, 12345/10000 = 1 and 12345%10000/1000 = 2, giving "已售1.2万". 19999 gives "已售1.9万"
        // because nothing rounds. Below 10000, including zero and negatives, the raw number
        // follows the prefix.
        if (monthSales >= 10000) {
            return "已售" + monthSales / 10000 + "." + monthSales % 10000 / 1000 + "万";
        }

        return "已售" + monthSales;
    }

    /**
     * Uses the same truncating scheme as getSold, with a "w" suffix and no prefix. For 25600,
     * 25600/10000 = 2 and 5600/1000 = 5, giving "2.5w"; 9999 stays "9999".
     */
    public String getDyVideoLikeCount() {
        if (dyVideoLikeCount >= 10000) {
            return dyVideoLikeCount / 10000 + "." + dyVideoLikeCount % 10000 / 1000 + "w";
        }

        return "" + dyVideoLikeCount;
    }

    //销量
    public String getSales() {

        // Uses the same arithmetic as getSold without the "已售" prefix. For 10500, 500/1000
        // truncates to 0, so it gives "1.0万".
        if (monthSales >= 10000) {
            return monthSales / 10000 + "." + monthSales % 10000 / 1000 + "万";
        }

        return "" + monthSales;
    }

    /**
     * "" + value never yields null or an empty string; zero reads as "0".
     */
    public String getTwoHoursSales() {
        return "" + twoHoursSales;
    }

    public GoodsDataBean setTwoHoursSales(int twoHoursSales) {
        this.twoHoursSales = twoHoursSales;
        return this;
    }

    /**
     * As with getTwoHoursSales, the setter takes an int but this getter returns its String form.
     */
    public String getDailySales() {
        return "" + dailySales;
    }

    public GoodsDataBean setDyVideoLikeCount(int dyVideoLikeCount) {
        this.dyVideoLikeCount = dyVideoLikeCount;
        return this;
    }

    public GoodsDataBean setDailySales(int dailySales) {
        this.dailySales = dailySales;
        return this;
    }
}
