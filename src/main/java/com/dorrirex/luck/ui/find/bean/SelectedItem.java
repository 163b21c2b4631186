/*
 * Holds one list response: a numeric code, a message and a list of DataBean entries whose text,
 * price, coupon and image fields are kept as Strings. Every getter of a String or list field
 * returns an empty value in place of null, so callers such as FindAdapter can call string methods
 * without null checks, and every setter returns the object itself. Two getters reshape data: the
 * share count is formatted into a short label and earnings pass through StringUtil.getIsInteger.
 */
package com.dorrirex.luck.ui.find.bean;

import com.evletor.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectedItem {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    /**
     * Setters return this, so a response can be built in one chained expression.
     */
    public SelectedItem setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public SelectedItem setMessage(String message) {
        this.message = message;
        return this;
    }

    public List<DataBean> getData() {
        // A null list yields a new empty ArrayList on each call, so items added to the returned
        // list are not kept; setData is the way to store a list.
        return data == null ? new ArrayList<>() : data;
    }

    /**
     * Stores the reference as given; passing null makes getData fall back to a fresh empty list
     * again.
     */
    public SelectedItem setData(List<DataBean> data) {
        this.data = data;
        return this;
    }

    /**
     * One entry of data; apart from the share count every field is a String as received, prices
     * and rates included, so no number parsing happens here.
     */
    public static class DataBean {

        /**
         * The only numeric field; its getter returns a formatted String while its setter takes a
         * long.
         */
        private long dummy_click_statistics;
        private String id;
        private String advise_time;
        private String title;
        private String content;
        private String type;
        private String itemendprice;
        private String copy_comment;
        private String show_comment;
        /**
         * FindAdapter replaces each "&lt;br&gt;" in this text with a line break before showing it.
         */
        private String copy_content;
        private String show_time;
        private String add_time;
        private String data_status;
        private String edit_id;

        private String tkrates;
        private String sola_image;
        private String itemid;
        private String itemprice;
        private String itemtitle;
        /**
         * FindAdapter shows this after the ￥ label only while a user id is stored.
         */
        private String earnings;
        /**
         * A delimited list of image URLs that FindAdapter splits with StringUtil.getSplit.
         */
        private String itempic;
        private String comment;
        private String commissionRate;
        private String actualPrice;
        private String couponmoney;
        private String couponurl;
        private String show_content;

        public String getType() {
            return type == null ? "" : type;
        }

        public DataBean setType(String type) {
            this.type = type;
            return this;
        }

        public String getShow_time() {
            return show_time == null ? "" : show_time;
        }

        public DataBean setShow_time(String show_time) {
            this.show_time = show_time;
            return this;
        }

        public String getItemendprice() {
            return itemendprice == null ? "" : itemendprice;
        }

        public DataBean setItemendprice(String itemendprice) {
            this.itemendprice = itemendprice;
            return this;
        }

        public String getCommissionRate() {
            return commissionRate == null ? "" : commissionRate;
        }

        public DataBean setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
            return this;
        }

        public String getActualPrice() {
            return actualPrice == null ? "" : actualPrice;
        }

        public DataBean setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
            return this;
        }

        public String getEdit_id() {
            return edit_id == null ? "" : edit_id;
        }

        public DataBean setEdit_id(String edit_id) {
            this.edit_id = edit_id;
            return this;
        }

        public String getCouponurl() {
            return couponurl == null ? "" : couponurl;
        }

        public DataBean setCouponurl(String couponurl) {
            this.couponurl = couponurl;
            return this;
        }

        public String getCouponmoney() {
            return couponmoney == null ? "" : couponmoney;
        }

        public DataBean setCouponmoney(String couponmoney) {
            this.couponmoney = couponmoney;
            return this;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public DataBean setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public DataBean setContent(String content) {
            this.content = content;
            return this;
        }

        public String getShow_comment() {
            return show_comment == null ? "" : show_comment;
        }

        public DataBean setShow_comment(String show_comment) {
            this.show_comment = show_comment;
            return this;
        }

        public String getItemid() {
            return itemid == null ? "" : itemid;
        }

        public DataBean setItemid(String itemid) {
            this.itemid = itemid;
            return this;
        }

        public String getSola_image() {
            return sola_image == null ? "" : sola_image;
        }

        public DataBean setSola_image(String sola_image) {
            this.sola_image = sola_image;
            return this;
        }

        public String getShow_content() {
            return show_content == null ? "" : show_content;
        }

        public DataBean setShow_content(String show_content) {
            this.show_content = show_content;
            return this;
        }

        public String getItemprice() {
            return itemprice == null ? "" : itemprice;
        }

        public DataBean setItemprice(String itemprice) {
            this.itemprice = itemprice;
            return this;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public DataBean setId(String id) {
            this.id = id;
            return this;
        }

        public String getData_status() {
            return data_status == null ? "" : data_status;
        }

        public DataBean setData_status(String data_status) {
            this.data_status = data_status;
            return this;
        }

        public String getCopy_comment() {
            return copy_comment == null ? "" : copy_comment;
        }

        public DataBean setCopy_comment(String copy_comment) {
            this.copy_comment = copy_comment;
            return this;
        }

        /**
         * Counts of 10000 and up become ten-thousands with one truncated decimal and the 万 suffix:
         * 12345 gives 1 and 2345/1000 = 2, so "1.2万", and 19999 gives "1.9万", not "2.0万". Below
         * 10000, negatives included, the plain number is returned, so 9999 stays "9999".
         */
        public String getDummy_click_statistics() {
            if (dummy_click_statistics >= 10000) {
                return (dummy_click_statistics / 10000) + "." + ((dummy_click_statistics % 10000) / 1000) + "万";
            }
            return "" + dummy_click_statistics;
        }

        public DataBean setDummy_click_statistics(long dummy_click_statistics) {
            this.dummy_click_statistics = dummy_click_statistics;
            return this;
        }

        public String getTkrates() {
            return tkrates == null ? "" : tkrates;
        }

        public DataBean setTkrates(String tkrates) {
            this.tkrates = tkrates;
            return this;
        }

        public String getItemtitle() {
            return itemtitle == null ? "" : itemtitle;
        }

        public DataBean setItemtitle(String itemtitle) {
            this.itemtitle = itemtitle;
            return this;
        }

        public String getAdvise_time() {
            return advise_time == null ? "" : advise_time;
        }

        public DataBean setAdvise_time(String advise_time) {
            this.advise_time = advise_time;
            return this;
        }

        /**
         * Never returns null, which FindAdapter relies on when it calls replaceAll on the result.
         */
        public String getCopy_content() {
            return copy_content == null ? "" : copy_content;
        }

        public DataBean setCopy_content(String copy_content) {
            this.copy_content = copy_content;
            return this;
        }

        public String getEarnings() {
            // Null gives an empty String; stored text is returned through StringUtil.getIsInteger
            // rather than as stored.
            return earnings == null ? "" : StringUtil.getIsInteger(earnings);
        }

        public DataBean setEarnings(String earnings) {
            this.earnings = earnings;
            return this;
        }

        /**
         * Returns the raw delimited string; splitting it into URLs is left to the caller.
         */
        public String getItempic() {
            return itempic == null ? "" : itempic;
        }

        public DataBean setItempic(String itempic) {
            this.itempic = itempic;
            return this;
        }

        public String getComment() {
            return comment == null ? "" : comment;
        }

        public DataBean setComment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Like the other time fields, returned as the received String with no parsing or
         * formatting.
         */
        public String getAdd_time() {
            return add_time == null ? "" : add_time;
        }

        public DataBean setAdd_time(String add_time) {
            this.add_time = add_time;
            return this;
        }
    }
}
