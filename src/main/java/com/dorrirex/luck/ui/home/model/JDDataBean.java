/*
 * Holds one product record as a flat set of String fields, with no derived or formatted values.
 * Every getter returns the stored String, or "" when it is null, so a missing value and an empty
 * one read the same. Every setter stores its argument unchanged and returns this for chaining.
 * Numeric-looking data such as prices, commission, counts and scores stay strings, so callers must
 * parse them and handle the "" default before parsing. Unlike GoodsDataBean, it does not implement
 * Serializable and applies no StringUtil formatting.
 */
package com.dorrirex.luck.ui.home.model;

public class JDDataBean {

    /**
     * Every field starts as null until its setter is called.
     */
    private String cid1;
    private String cid2;
    private String cid3;
    private String spu_id;
    private String jd_imageList;
    private String cid1Name;
    private String JID;
    private String goods_name;
    private String goodCommentsShare;
    private String owner;
    private String today_num;
    private String goods_id;
    private String discount_link;
    private String shop_name;
    private String brand_id;
    private String inOrderCount30Days;
    private String goods_level;
    private String jd_type;
    private String goods_link;
    private String shop_type;
    private String shopid;
    private String cid3Name;
    private String goods_type;
    private String evaluate;
    private String goods_img;
    private String isHot;
    private String jd_brandCode;
    private String jd_brandName;
    private String link_content;
    private String cid2Name;
    private String coupon_price;
    private String commission;
    private String goods_price;
    private String discount_price;
    private String img_list;
    private String score;
    private String goods_content;
    private String type;
    private String discount_end;
    private String discount_start;
    private String J_state;
    private String pc_ware_style;
    private String earnings;

    public String getPc_ware_style() {
        if (pc_ware_style == null) {
            return "";
        } else {
            return pc_ware_style;
        }
    }

    public JDDataBean setPc_ware_style(String pc_ware_style) {
        this.pc_ware_style = pc_ware_style;
        return this;
    }

    /**
     * Returned verbatim, unlike GoodsDataBean.getOriginalPrice, which formats through
     * StringUtil.getIsInteger. Parsing the "" returned for an unset value with Double.parseDouble
     * throws NumberFormatException, so callers must check for it first.
     */
    public String getGoods_price() {
        if (goods_price == null) {
            return "";
        } else {
            return goods_price;
        }
    }

    public JDDataBean setGoods_price(String goods_price) {

        this.goods_price = goods_price;
        return this;
    }

    /**
     * Also verbatim. The class never relates it to goods_price or coupon_price, so any price
     * difference has to be computed by the caller.
     */
    public String getDiscount_price() {
        if (discount_price == null) {
            return "";
        } else {
            return discount_price;
        }
    }

    public JDDataBean setDiscount_price(String discount_price) {

        this.discount_price = discount_price;
        return this;
    }

    /**
     * The whole list is a single String and nothing here splits it, so its separator format is
     * whatever the setter received.
     */
    public String getImg_list() {
        if (img_list == null) {
            return "";
        } else {
            return img_list;
        }
    }

    public JDDataBean setImg_list(String img_list) {

        this.img_list = img_list;
        return this;
    }

    public String getGoods_content() {
        if (goods_content == null) {
            return "";
        } else {
            return goods_content;
        }
    }

    public JDDataBean setGoods_content(String goods_content) {
        this.goods_content = goods_content;
        return this;
    }

    /**
     * Kept as text, so comparing scores as strings orders them lexically, e.g. "10" before "9".
     */
    public String getScore() {
        if (score == null) {
            return "";
        } else {
            return score;
        }
    }

    public JDDataBean setScore(String score) {
        this.score = score;
        return this;
    }

    public String getCid2Name() {
        if (cid2Name == null) {
            return "";
        } else {
            return cid2Name;
        }
    }

    public JDDataBean setCid2Name(String cid2Name) {
        this.cid2Name = cid2Name;
        return this;
    }

    public String getJd_brandName() {
        if (jd_brandName == null) {
            return "";
        } else {
            return jd_brandName;
        }
    }

    public JDDataBean setJd_brandName(String jd_brandName) {
        this.jd_brandName = jd_brandName;
        return this;
    }

    /**
     * No zero-blanking here, unlike GoodsDataBean.getCouponPrice: a stored "0" comes back as "0".
     */
    public String getCoupon_price() {
        if (coupon_price == null) {
            return "";
        } else {
            return coupon_price;
        }
    }

    public JDDataBean setCoupon_price(String coupon_price) {

        this.coupon_price = coupon_price;
        return this;
    }

    /**
     * Returned as stored, with no numeric formatting.
     */
    public String getCommission() {
        if (commission == null) {
            return "";
        } else {
            return commission;
        }
    }

    public JDDataBean setCommission(String commission) {

        this.commission = commission;
        return this;
    }

    public String getLink_content() {
        if (link_content == null) {
            return "";
        } else {
            return link_content;
        }
    }

    public JDDataBean setLink_content(String link_content) {
        this.link_content = link_content;
        return this;
    }

    public String getCid2() {
        if (cid2 == null) {
            return "";
        } else {
            return cid2;
        }
    }

    public JDDataBean setCid2(String cid2) {
        this.cid2 = cid2;
        return this;
    }

    /**
     * Kept as an unparsed string; nothing checks it against discount_start or that it holds a
     * valid date.
     */
    public String getDiscount_end() {
        if (discount_end == null) {
            return "";
        } else {
            return discount_end;
        }
    }

    public JDDataBean setDiscount_end(String discount_end) {
        this.discount_end = discount_end;
        return this;
    }

    public String getCid3() {
        if (cid3 == null) {
            return "";
        } else {
            return cid3;
        }
    }

    public JDDataBean setCid3(String cid3) {
        this.cid3 = cid3;
        return this;
    }

    public String getDiscount_start() {
        if (discount_start == null) {
            return "";
        } else {
            return discount_start;
        }
    }

    public JDDataBean setDiscount_start(String discount_start) {
        this.discount_start = discount_start;
        return this;
    }

    public String getSpu_id() {
        if (spu_id == null) {
            return "";
        } else {
            return spu_id;
        }
    }

    public JDDataBean setSpu_id(String spu_id) {
        this.spu_id = spu_id;
        return this;
    }

    /**
     * cid1, cid2 and cid3 each have a paired name field (cid1Name and so on). Each pair is stored
     * independently, so setting one does not update the other.
     */
    public String getCid1() {
        if (cid1 == null) {
            return "";
        } else {
            return cid1;
        }
    }

    public JDDataBean setCid1(String cid1) {
        this.cid1 = cid1;
        return this;
    }

    public String getJd_imageList() {
        if (jd_imageList == null) {
            return "";
        } else {
            return jd_imageList;
        }
    }

    public JDDataBean setJd_imageList(String jd_imageList) {
        this.jd_imageList = jd_imageList;
        return this;
    }

    public String getCid1Name() {
        if (cid1Name == null) {
            return "";
        } else {
            return cid1Name;
        }
    }

    public JDDataBean setCid1Name(String cid1Name) {
        this.cid1Name = cid1Name;
        return this;
    }

    public String getOwner() {
        if (owner == null) {
            return "";
        } else {
            return owner;
        }
    }

    public JDDataBean setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public String getGoods_name() {
        if (goods_name == null) {
            return "";
        } else {
            return goods_name;
        }
    }

    public JDDataBean setGoods_name(String goods_name) {
        this.goods_name = goods_name;
        return this;
    }

    /**
     * The getter and setter names follow the capitalised field name JID as it stands.
     */
    public String getJID() {
        if (JID == null) {
            return "";
        } else {
            return JID;
        }
    }

    public JDDataBean setJID(String JID) {
        this.JID = JID;
        return this;
    }

    /**
     * A count held as text, returned as stored; unset reads as "".
     */
    public String getToday_num() {
        if (today_num == null) {
            return "";
        } else {
            return today_num;
        }
    }

    public JDDataBean setToday_num(String today_num) {
        this.today_num = today_num;
        return this;
    }

    public String getJ_state() {
        if (J_state == null) {
            return "";
        } else {
            return J_state;
        }
    }

    /**
     * The parameter j_state and the field J_state differ only in case, so they are separate
     * identifiers; this.J_state makes the target explicit.
     */
    public JDDataBean setJ_state(String j_state) {
        this.J_state = j_state;
        return this;
    }

    public String getGoods_id() {
        if (goods_id == null) {
            return "";
        } else {
            return goods_id;
        }
    }

    public JDDataBean setGoods_id(String goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    /**
     * Link text is returned as given, with no format check.
     */
    public String getDiscount_link() {
        if (discount_link == null) {
            return "";
        } else {
            return discount_link;
        }
    }

    public JDDataBean setDiscount_link(String discount_link) {
        this.discount_link = discount_link;
        return this;
    }

    public String getGoodCommentsShare() {
        if (goodCommentsShare == null) {
            return "";
        } else {
            return goodCommentsShare;
        }
    }

    public JDDataBean setGoodCommentsShare(String goodCommentsShare) {
        this.goodCommentsShare = goodCommentsShare;
        return this;
    }

    public String getShop_name() {
        if (shop_name == null) {
            return "";
        } else {
            return shop_name;
        }
    }

    public JDDataBean setShop_name(String shop_name) {
        this.shop_name = shop_name;
        return this;
    }

    public String getBrand_id() {
        if (brand_id == null) {
            return "";
        } else {
            return brand_id;
        }
    }

    public JDDataBean setBrand_id(String brand_id) {
        this.brand_id = brand_id;
        return this;
    }

    /**
     * Another count held as a String, so it must be parsed before any arithmetic.
     */
    public String getInOrderCount30Days() {
        if (inOrderCount30Days == null) {
            return "";
        } else {
            return inOrderCount30Days;
        }
    }

    public JDDataBean setInOrderCount30Days(String inOrderCount30Days) {
        this.inOrderCount30Days = inOrderCount30Days;
        return this;
    }

    public String getGoods_level() {
        if (goods_level == null) {
            return "";
        } else {
            return goods_level;
        }
    }

    public JDDataBean setGoods_level(String goods_level) {
        this.goods_level = goods_level;
        return this;
    }

    public String getJd_type() {
        if (jd_type == null) {
            return "";
        } else {
            return jd_type;
        }
    }

    public JDDataBean setJd_type(String jd_type) {
        this.jd_type = jd_type;
        return this;
    }

    public String getGoods_link() {
        if (goods_link == null) {
            return "";
        } else {
            return goods_link;
        }
    }

    public JDDataBean setGoods_link(String goods_link) {
        this.goods_link = goods_link;
        return this;
    }

    public String getShop_type() {
        if (shop_type == null) {
            return "";
        } else {
            return shop_type;
        }
    }

    public JDDataBean setShop_type(String shop_type) {
        this.shop_type = shop_type;
        return this;
    }

    public String getShopid() {
        if (shopid == null) {
            return "";
        } else {
            return shopid;
        }
    }

    public JDDataBean setShopid(String shopid) {
        this.shopid = shopid;
        return this;
    }

    public String getCid3Name() {
        if (cid3Name == null) {
            return "";
        } else {
            return cid3Name;
        }
    }

    public JDDataBean setCid3Name(String cid3Name) {
        this.cid3Name = cid3Name;
        return this;
    }

    public String getGoods_type() {
        if (goods_type == null) {
            return "";
        } else {
            return goods_type;
        }
    }

    public JDDataBean setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    public String getEvaluate() {
        if (evaluate == null) {
            return "";
        } else {
            return evaluate;
        }
    }

    public JDDataBean setEvaluate(String evaluate) {
        this.evaluate = evaluate;
        return this;
    }

    public String getGoods_img() {
        if (goods_img == null) {
            return "";
        } else {
            return goods_img;
        }
    }

    public JDDataBean setGoods_img(String goods_img) {
        this.goods_img = goods_img;
        return this;
    }

    /**
     * A flag kept as text with no boolean view; callers compare the string themselves, and an
     * unset value reads as "".
     */
    public String getIsHot() {
        if (isHot == null) {
            return "";
        } else {
            return isHot;
        }
    }

    public JDDataBean setIsHot(String isHot) {
        this.isHot = isHot;
        return this;
    }

    public String getJd_brandCode() {
        if (jd_brandCode == null) {
            return "";
        } else {
            return jd_brandCode;
        }
    }

    public JDDataBean setJd_brandCode(String jd_brandCode) {
        this.jd_brandCode = jd_brandCode;
        return this;
    }

    /**
     * Returned as stored. Unlike the same-named getter in GoodsDataBean, it is not passed through
     * StringUtil.getIsInteger.
     */
    public String getEarnings() {
        if (earnings == null) {
            return "";
        } else {
            return earnings;
        }
    }

    public JDDataBean setEarnings(String earnings) {
        this.earnings = earnings;
        return this;
    }

    /**
     * Stored apart from jd_type and goods_type; the three are never cross-checked.
     */
    public String getType() {
        if (type == null) {
            return "";
        } else {
            return type;
        }
    }

    public JDDataBean setType(String type) {
        this.type = type;
        return this;
    }
}
