/*
 * Collects server endpoint paths as string constants for the app's network calls. Each value is a
 * relative path with no host or leading slash, so whatever issues the request must join it to a
 * base address. Most paths follow an "ht/api/<module>/v1/<action>" pattern, grouped by module such
 * as goods, category, home_page, my, goodsShare, commonList and activity. The last constant
 * instead points at an "h5" page path outside that API prefix.
 */
package com.dorrirex.luck.api;

public class BaseUrl {

    //版本更新
    public final static String upgrade = "ht/api/version/v1/get";
    //select_banner_list
    public final static String select_banner_list_new = "ht/api/banner/v1/select_banner_list_new";
    //精选商品
    public final static String select_goods_list = "ht/api/goods/v1/select_goods_list";
    /**
     * Shares the goods v1 module with the other goods list and detail paths.
     */
    public final static String select_haoDanKu_list = "ht/api/goods/v1/select_haoDanKu_list";

    /**
     * Two category module paths: the first for the category list, the second for the subcategories
     * of one category.
     */
    public final static String select_category_list = "ht/api/category/v1/select_category_list";
    public final static String select_subcategories_by_category = "ht/api/category/v1/select_subcategories_by_category";
    //商品列表
    public final static String select_goods_list_by_cId = "ht/api/goods/v1/select_goods_list_by_cId";


    /**
     * The home_page module paths start here and run through get_jd_goods_link, covering home
     * content, search and link lookups.
     */
    public final static String get_today_new_style = "ht/api/home_page/v1/get_today_new_style";
    public final static String get_today_recommend = "ht/api/home_page/v1/get_today_recommend";
    public final static String get_home_page = "ht/api/home_page/v1/get_home_page";
    public final static String jd_so = "ht/api/home_page/v1/jd_so";
    public final static String pdd_so = "ht/api/home_page/v1/pdd_so";
    public final static String get_pdd_category = "ht/api/home_page/v1/get_pdd_category";
    public final static String get_pdd_goods_link = "ht/api/home_page/v1/get_pdd_goods_link";
    public final static String get_jd_goods_link = "ht/api/home_page/v1/get_jd_goods_link";

    /**
     * Belongs to the "my" module, as do the fans, upgrade rule and withdrawal paths below.
     */
    public final static String order_find = "ht/api/my/v1/order_find";
    //淘宝授权
    public final static String authorization = "ht/api/goodsShare/v1/authorization";
    /**
     * Sits in the goodsShare module next to authorization and wireless_share.
     */
    public final static String share = "ht/api/goodsShare/v1/share";

    public final static String select_goods_details_pics = "ht/api/goods/v1/select_goods_details_pics";
    //猜你喜欢
    public final static String guess_what_you_like = "ht/api/commonList/v1/guess_what_you_like";
    public final static String get_top100 = "ht/api/commonList/v1/get_top100";
    //主题专区
    public final static String get_topic_goods = "ht/api/activity/v1/get_topic_goods";
    public final static String select_topic_catalogue = "ht/api/activity/v1/select_topic_catalogue";

    /**
     * Two fans paths, the list and the details of one entry, both in the "my" module.
     */
    public final static String get_fans_list = "ht/api/my/v1/get_fans_list";
    public final static String get_fans_details = "ht/api/my/v1/get_fans_details";
    public final static String you_like_list = "ht/api/commonList/v1/you_like_list";

    public final static String select_goods_details = "ht/api/goods/v1/select_goods_details";
    /**
     * Lives in the home_page module, not the goods module, even though it concerns goods.
     */
    public final static String get_taobao_goods_video_type = "ht/api/home_page/v1/get_taobao_goods_video_type";

    //9.9
    public final static String get_goods9_9 = "ht/api/commonList/v1/get_goods9_9";
    //榜单
    public final static String get_ranking_list = "ht/api/commonList/v1/get_ranking_list";

    //指定商品列表
    public final static String list_super_goods = "ht/api/commonList/v1/list_super_goods";
    //详情
    public final static String get_details = "ht/api/home_page/v1/get_details";

    /**
     * Another "my" module path, next to the withdrawal endpoints.
     */
    public final static String upgrade_rules = "ht/api/my/v1/upgrade_rules";

    //提现接口
    public final static String alipay_withdraw_deposit = "ht/api/my/v1/alipay_withdraw_deposit";
    //提现列表
    public final static String get_user_withdraw_record_list = "ht/api/my/v1/get_user_withdraw_record_list";

    //使用时间
    public final static String usetime = "ht/api/user/v1/usetime";
    /**
     * Last path in the ht/api goodsShare module; the constant that follows uses the separate "h5"
     * prefix.
     */
    public final static String wireless_share = "ht/api/goodsShare/v1/wireless_share";


//h5地址
    public final static String member_earnings = "h5/member_earnings";
}
