/*
 * Holds the server endpoint addresses for the personal-center requests as static strings. Each one
 * is built once, when the class is first loaded, by joining the base server address read from the
 * application object with a fixed REST path.
 */
package com.tortalia.shafamoviedx.constants;

import com.tortalia.shafamoviedx.SofaApplication;

/**
 * Description:个人中心部分网络请求的接口
 */


public class PersonAddress {

    /**
     * 全局接口请求域名
     */
    public static String URL_BASE = SofaApplication.sofaApplication.getAppInfo().serverAddress;

    /**
     * Static fields are set in the order they are written, so these joins see URL_BASE only
     * because it is declared above them. If it moved below, each address would start with "null".
     * Setting URL_BASE later does not rebuild any of these strings.
     */
    public static String URL_WATCHRECORD_SEARCH = URL_BASE + "/REST/user/watch/history";
    public static String URL_WATCHRECORD_DELETE = URL_BASE + "/REST/user/watch/delHistory";
    public static String URL_WATCHRECORD_DELETE_ALL = URL_BASE + "/REST/user/watch/delAllHistory";
    public static String URL_MYCOLLECTION_SEARCH = URL_BASE + "/REST/favorite/list";
    public static String URL_MYCOLLECTION_ADD = URL_BASE + "/REST/favorite/add";
    public static String URL_MYCOLLECTION_DELETE = URL_BASE + "/REST/favorite/delete";
    public static String WECHAT_ADDRESS = URL_BASE + "/REST/pay/wxpay";
    public static String URL_BUYVIP = URL_BASE + "/REST/expensesPackage/buy";
    public static String URL_SOFAVIP = URL_BASE + "/REST/expensesPackage/list";
    public static String URL_BUYMOVIE = URL_BASE + "/REST/order/add/phone";
    public static String URL_BUY_INFO = URL_BASE + "/REST/order/paid/phone";
    public static String URL_USER_VIP_INFO = URL_BASE + "/REST/expensesPackage/packageUser";
    public static String URL_ACTIVITY_INFO = URL_BASE + "/REST/activity/list";
    public static String URL_VIP_BANNER = URL_BASE + "/REST/loading/banner";
    public static String URL_CHECK_NICKNAME = URL_BASE + "/REST/checkusername";
    public static String URL_POSTER = URL_BASE + "/REST/programe/poster";
    public static String URL_POSTER_SEX = URL_BASE + "/REST/information/modify/gender";
    public static String URL_ACTIVITY_LIST = URL_BASE + "/REST/discoverySectionList";
    public static String URL_CDN_SWITCH = URL_BASE + "/REST/cdn/getcdnconfig.do";
    public static String URL_SILENT = URL_BASE + "/REST/login/silent";
    /**
     * Like the fields above, it can be reassigned at run time because it is not final.
     */
    public static String URL_GETUSERID = URL_BASE + "/REST/app/getUserIDForAndroid";//获取唯一身份标识请求地址

    public static String URL_VIEWLIST = URL_BASE + "/REST/viewing/viewingList"; //闪水惊喜_领观影弹框列表数据url

    public static String URL_USEVIEWING = URL_BASE + "/REST/viewing/useViewing";//闪水惊喜_领点播券弹框点播券url

    public static String URL_RECEIVEVIEWING = URL_BASE + "/REST/viewing/receiveViewing"; //闪水惊喜_领取点播券
}
