/*
 * Holds constant values used across the app: integer codes, string event identifiers,
 * shared-preference key names, version-check addresses and app-id fields, with no behavior of its
 * own. Every member is a static field, so each is read through the class name. Most fields are
 * static final with constant initializers, which makes them compile-time constants that the
 * compiler copies into each class using them, so changing a value means rebuilding those classes
 * too. The URL and app-id fields are not final and are read from this class at each use. Several
 * integer codes share a value, and a receiver cannot tell those codes apart.
 */
package com.tortalia.shafamoviedx.constants;

/**
 * Has no methods and no declared constructor, so Java supplies a public no-argument one; since
 * every field is static, an instance carries no state of its own.
 */
public class Constants
{
    /**
     * The four SETBITMAP_TYPE codes run from 50001 to 50004 with no gaps and equal no other int in
     * this class, so all four can be separate case labels in one switch.
     */
    public static final int SETBITMAP_TYPE_LINEARLAYOUT = 50001;

    public static final int SETBITMAP_TYPE_IMAGEVIEW = 50002;

    public static final int SETBITMAP_TYPE_RELATIVELAYOUT = 50003;

    public static final int SETBITMAP_TYPE_IMAGEVIEWBG = 50004;

    /**
     * Names a preference entry; the value stored under it is not defined here. Keys are matched as
     * exact, case-sensitive strings, so renaming this one would leave values saved under the old
     * name unread.
     */
    public static final String PREFER_KEY_MEESAGENOTIFY = "messagenotify";

    //注册与登录
    public static final String REGIST_OR_LOGIN = "android1_event149";

    /**
     * Event identifiers are strings, not numbers, and the suffix after "android1_event" does not
     * follow declaration order: this login group uses suffixes 149 to 158 in mixed order. Counting
     * lines therefore gives no suffix for a new entry; the highest suffix in use has to be checked
     * across the whole class.
     */
    public static final String INSTALL_AGAIN = "android1_event158";

    public static final String REGIST_OR_LOGIN_WECHATLOGIN = "android1_event153";

    public static final String REGIST_OR_LOGIN_PHONELOGIN = "android1_event150";

    public static final String REGIST_OR_LOGIN_QQLOGIN = "android1_event152";

    public static final String REGIST_OR_LOGIN_REGISTSUCCESS = "android1_event155";

    public static final String REGIST_OR_LOGIN_FORGETPASSWORD = "android1_event156";

    public static final String REGIST_OR_LOGIN_SINALOGIN = "android1_event151";

    public static final String REGIST_OR_LOGIN_RESETPASSWOR_SUCCESS = "android1_event157";

    public static final String REGIST_OR_LOGIN_ENTERREGIST_CLICK = "android1_event154";

    //首页
    public static final String HOME = "android1_event1";

    //首页-最新电影-焦点轮播图
    public static final String HOME_NEWMOVIE_SLIDE = "android1_event2";

    public static final String HOME_NEWMOVIE_SLIDE_POSTER_CLICK = "android1_event3";

    public static final String HOME_NEWMOVIE_SLIDE_WATCH_CLICK = "android1_event4";

    //首页-最新电影-活动推荐栏位
    public static final String HOME_NEWMOVIE_ACTIVITY_RECOMMEND_PICTURE_CLICK = "android1_event5";

    //首页-最新电影-推荐图内容
    public static final String HOME_NEWMOVIE_ACTIVITY_RECOMMEND_CONTENT_CLICK = "android1_event6";

    //首页-最新电影-运营推荐
    public static final String HOME_NEWMOVIE_CUSTOM_RECOMMEND_CONTENT_CLICK = "android1_event7";

    public static final String HOME_NEWMOVIE_CUSTOM_MORE_CLICK = "android1_event8";

    public static final String HOME_NEWMOVIE_SEARCH_CLICK = "android1_event9";

    public static final String HOME_NEWMOVIE_WATCHRECORD_CLICK = "android1_event10";

    /**
     * The trailing "String" is part of the field name as declared, so callers must use that exact
     * spelling.
     */
    public static final String HOME_NEWMOVIE_DOWNLOAD_CLICKString = "android1_event11";

    //移动电影
    public static final String MOBILE = "android1_event12";

    //移动电影-导航滑动
    public static final String MOBILE_NAVIGATIONBAR_SLIDE = "android1_event13";

    //移动电影-导航点击
    public static final String MOBILE_NAVIGATIONBAR_ITEM_CLICK = "android1_event14";

    public static final String MOBILE_NAVIGATIONBAR_SHAIXUAN_CLICK = "android1_event15";

    public static final String MOBILE_SHAIXUN_ITEMZERO_CLICK = "android1_event16";

    public static final String MOBILE_SHAIXUN_ITEMONE_CLICK = "android1_event17";

    public static final String MOBILE_SHAIXUN_ITEMTWO_CLICK = "android1_event18";

    public static final String MOBILE_SHAIXUN_ITEMTHREE_CLICK = "android1_event19";
    
    public static final String MOBILE_SHAIXUN_ITEMFOUR_CLICK = "android1_event20";

    //移动电影-电影列表
    public static final String MOBILE_MOVIELIST_ITEM_CLICK = "android1_event21";

    //移动电影-电影列表-滑动换页
    public static final String MOBILE_MOVIELIST_SLIDEDOWN = "android1_event22";

    public static final String MOBILE_SEARCH_CLICK = "android1_event23";

    public static final String MOBILE_WATCHRECORD_CLICK = "android1_event24";

    public static final String MOBILE_DOWNLOAD_CLICK = "android1_event25";

    // 影片详情 enter
    public static final String DETAILMOVIE_ENTER = "android1_event26";

    // 影片详情 back
    public static final String DETAILMOVIE_BACK = "android1_event27";

    // 影片详情 播放器运营栏按钮-分享
    public static final String DETAILMOVIE_SMALLPLAER_SHARE_CLICK = "android1_event28";

    // 影片详情 播放器运营栏按钮-分享 新浪微博
    public static final String DETAILMOVIE_SMALLPLAER_SHARE_SINA_CLICK = "android1_event29";

    // 影片详情 播放器运营栏按钮-分享 微信好友
    public static final String DETAILMOVIE_SMALLPLAER_SHARE_WECHAT_CLICK = "android1_event30";

    // 影片详情 播放器运营栏按钮-分享 微信朋友圈
    public static final String DETAILMOVIE_SMALLPLAER_SHARE_FRIEND_CLICK = "android1_event31";

    // 影片详情 播放器运营栏按钮-分享 QQ好友
    public static final String DETAILMOVIE_SMALLPLAER_SHARE_QQ_CLICK = "android1_event32";

    // 影片详情 播放器运营栏按钮-取消
    public static final String DETAILMOVIE_SMALLPLAER_CANCLE_CLICK = "android1_event33";

    // 影片详情 播放器运营栏按钮-单片购买
    public static final String DETAILMOVIE_SMALLPLAER_SINGLEPAY_CLICK = "android1_event34";

    // 影片详情 播放器运营栏按钮-开通会员
    public static final String DETAILMOVIE_SMALLPLAER_BUYVIP_CLICK = "android1_event35";

    // 影片详情 播放器运营栏按钮-暂停或播放
    public static final String DETAILMOVIE_SMALLPLAER_STOPORPLAY_CLICK = "android1_event36";

    // 影片详情 播放器运营栏按钮-拖动进度条
    public static final String DETAILMOVIE_SMALLPLAER_DRAGPROGRESSBAR = "android1_event37";

    // 影片详情 影片详情事件-影片海报点击
    public static final String DETAILMOVIE_POSTER_CLICK = "android1_event38";

    // 影片详情 影片详情事件-下载影片
    public static final String DETAILMOVIE_DOWNLOAD_CLICK = "android1_event39";

    // 影片详情 影片详情事件-收藏
    public static final String DETAILMOVIE_COLLECTION_CLICK = "android1_event40";

    // 影片详情 影片详情事件-电影信息的详细
    public static final String DETAILMOVIE_MOVIEDESC_CLICK = "android1_event41";

    // 影片详情 评论区-赞
    public static final String DETAILMOVIE_COMMENT_TUMBUP_CLICK = "android1_event42";

    // 影片详情 影片详情事件-评论
    public static final String DETAILMOVIE_COMMENT_CLICK = "android1_event43";

    // 影片详情 评论区-发布评论
    public static final String DETAILMOVIE_COMMENT_PUBLISH_CLICK = "android1_event44";

    // 影片详情 评论区-返回
    public static final String DETAILMOVIE_COMMENT_BACK_CLICK = "android1_event45";

    // 影片详情 猜你喜欢点击
    public static final String DETAILMOVIE_CAINIXIHUAN_CLICK = "android1_event46";

    // 影片详情 片花点击
    public static final String DETAILMOVIE_PIANHUA_CLICK = "android1_event47";

    // 影片详情 观看正片
    public static final String DETAILMOVIE_WATCHPOSITIVE_CLICK = "android1_event48";

    // 影片详情 小屏播放器切全屏
    public static final String DETAILMOVIE_PLAYFULLSCREEN = "android1_event49";

    // 影片详情 全屏播放器 切回小屏
    public static final String DETAILMOVIE_PLAYFULLSCREEN_TOSMALL_CLICK = "android1_event50";

    // 影片详情 全屏播放器 切换清晰度
    public static final String DETAILMOVIE_PLAYFULLSCREEN_CHANGEHD_CLICK = "android1_event51";

    // 影片详情 全屏播放器 控制列
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_CLICK = "android1_event52";

    // 影片详情 全屏播放器 滑动改变声音
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_VOICE_DRAG = "android1_event53";

    // 影片详情 全屏播放器 滑动改变亮度
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_LIGHT_DRAG = "android1_event54";

    // 影片详情 全屏播放器 收藏
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_COLLECTION_CLICK = "android1_event55";

    // 影片详情 全屏播放器 下载
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_DOWNLOAD_CLICK = "android1_event56";

    // 影片详情 全屏播放器 分享 微博
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_SHARESINA_CLICK = "android1_event57";

    // 影片详情 全屏播放器 分享 QQ
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_SHAREQQ_CLICK = "android1_event58";

    // 影片详情 全屏播放器 分享 微信
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_SHAREWECHAT_CLICK = "android1_event59";

    // 影片详情 全屏播放器 分享 朋友圈
    public static final String DETAILMOVIE_PLAYFULLSCREEN_MENU_SHAREFREND_CLICK = "android1_event60";

    // 影片详情 全屏播放器 单片购买
    public static final String DETAILMOVIE_PLAYFULLSCREEN_SINGLEPAY_CLICK = "android1_event61";

    // 影片详情 全屏播放器 开通会员购买
    public static final String DETAILMOVIE_PLAYFULLSCREEN_BUYVIP_CLICK = "android1_event62";

    // 影片详情 全屏播放器 停止或播放
    public static final String DETAILMOVIE_PLAYFULLSCREEN_STOPORPLAY_CLICK = "android1_event63";

    // 影片详情 全屏播放器 拖动进度条
    public static final String DETAILMOVIE_PLAYFULLSCREEN_DRAGPROGRESSBAR = "android1_event64";

    // 影片详情 全屏播放器 横向滑动手势
    public static final String DETAILMOVIE_PLAYFULLSCREEN_HORIZONTAL_SLIDE = "android1_event65";

    // 影片详情 全屏播放器 垂直滑动手势
    public static final String DETAILMOVIE_PLAYFULLSCREEN_VERTICAL_SLIDE = "android1_event66";

    // 影片详情 全屏播放器 返回事件
    public static final String DETAILMOVIE_PLAYFULLSCREEN_BACK = "android1_event67";

    // 活动详情
    public static final String ACTIVITY = "android1_event68";

    // 活动详情  电影ticket
    public static final String ACTIVITY_MAIN_MOVIETICKET_CLICK = "android1_event69";

    // 活动详情  主页活动中心
    public static final String ACTIVITY_MAIN_ACTIVITYMSG_CLICK = "android1_event70";

    // 活动详情  主页沙发影院
    public static final String ACTIVITY_MAIN_SOFAMOVIETV_CLICK = "android1_event71";

    // 活动详情  主页搜索
    public static final String ACTIVITY_MAIN_SEARCH_CLICK = "android1_event72";

    // 活动详情  主页观看记录
    public static final String ACTIVITY_MAIN_WATCHRECORD_CLICK = "android1_event73";

    // 活动详情  主页缓存
    public static final String ACTIVITY_MAIN_DOWNLOAD_CLICK = "android1_event74";

    // 活动详情  电影ticket 主页 院线点击
    public static final String ACTIVITY_MOVIETICKET_CINEMA_CLICK = "android1_event75";

    // 活动详情  电影ticket 主页 电影点击
    public static final String ACTIVITY_MOVIETICKET_MOVIE_CLICK = "android1_event76";

    // 活动详情  电影ticket 城市选择
    public static final String ACTIVITY_MOVIETICKET_CHANGECITY_CLICK = "android1_event77";

    // 活动详情  电影ticket 城市选择 click
    public static final String ACTIVITY_MOVIETICKET_CHANGECITY_SELECTCITY_CLICK = "android1_event78";

    // 活动详情  电影ticket 城市选择 click 取消
    public static final String ACTIVITY_MOVIETICKET_CHANGECITY_SELECTCITY_BACK = "android1_event79";

    // 活动详情  电影ticket TOP back
    public static final String ACTIVITY_MOVIETICKET_BACK = "android1_event80";

    // 活动详情  电影ticket 电影 list click
    public static final String ACTIVITY_MOVIETICKET_MOVIELIST_ITEM_CLICK = "android1_event81";

    // 活动详情  电影ticket 电影 购票 click
    public static final String ACTIVITY_MOVIETICKET_MOVIELIST_ITEM_BUYTICKET_CLICK = "android1_event82";

    // 活动详情  电影ticket 院线 搜索 click
    public static final String ACTIVITY_MOVIETICKET_CINEMA_SEARCHBOX_CLICK = "android1_event83";

    // 活动详情  电影ticket 院线 搜索【点击】 click
    public static final String ACTIVITY_MOVIETICKET_CINEMA_SEARCH_CLICK = "android1_event84";

    // 活动详情  电影ticket 院线list click
    public static final String ACTIVITY_MOVIETICKET_CINEMALIST_ITEM_CLICK = "android1_event85";

    // 活动详情  电影ticket 电影 schdule click
    public static final String ACTIVITY_MOVIETICKET_MOVIEDETAIL_SCHEDULE_CLICK = "android1_event86";

    // 活动详情  电影ticket 购票 搜索 click
    public static final String ACTIVITY_MOVIETICKET_BUYTICKET_SEARCHBOX_CLICK = "android1_event87";

    // 活动详情  电影ticket 购票 搜索【点击】 click
    public static final String ACTIVITY_MOVIETICKET_BUYTICKET_SEARCH_CLICK = "android1_event88";

    // 活动详情  电影ticket 购票 搜索结果click
    public static final String ACTIVITY_MOVIETICKET_BUYTICKET_SEARCHRESULT_CLICK = "android1_event89";

    // 活动详情  电影ticket 购票 电影list click
    public static final String ACTIVITY_MOVIETICKET_BUYTICKETLIST_ITEM_CLICK = "android1_event90";

    // 活动详情  电影ticket 购票 院线详情 电影选择click
    public static final String ACTIVITY_MOVIETICKET_CINEMADETAIL_SELECTMOVIE_CLICK = "android1_event91";

    // 活动详情  电影ticket 购票 院线详情 电影说明click
    public static final String ACTIVITY_MOVIETICKET_CINEMADETAIL_MOVIEDETAIL_CLICK = "android1_event92";

    // 活动详情  电影ticket 购票 院线详情 选座提示click
    public static final String ACTIVITY_MOVIETICKET_CINEMADETAIL_SELECTTIME_CLICK = "android1_event93";

    // 活动详情  电影ticket 购票 院线详情 购票 click
    public static final String ACTIVITY_MOVIETICKET_CINEMADETAIL_BUYTICKET_CLICK = "android1_event94";

    // 活动详情  电影ticket 活动中心 item click
    public static final String ACTIVITY_ACTIVITYMSG_ITEM_CLICK = "android1_event95";

    // 活动详情  电影ticket 活动中心 back
    public static final String ACTIVITY_ACTIVITYMSGLIST_BACK = "android1_event96";

    // 活动详情  电影ticket 活动中心 activityDetail back
    public static final String ACTIVITY_ACTIVITYMSG_ACTIVITYDETAIL_BACK = "android1_event97";

    // 活动详情  电影ticket 搜索
    public static final String ACTIVITY_SEARCH_CLICK = "android1_event98";

    // 活动详情  电影ticket 观看记录
    public static final String ACTIVITY_WATCHRECORD_CLICK = "android1_event99";

    // 活动详情  电影ticket 缓存
    public static final String ACTIVITY_DOWNLOAD_CLICK = "android1_event100";

    // 个人中心
    public static final String PERSON = "android1_event101";

    // 个人中心 设置
    public static final String PERSON_SETTING = "android1_event102";

    // 个人中心 设置 允许非WiFi缓存
    public static final String PERSON_SETTING_ALLOWNOWIFI_DOWNLOAD = "android1_event103";

    // 个人中心 设置 允许非WiFi播放
    public static final String PERSON_SETTING_ALLOWNOWIFI_PLAY = "android1_event104";

    // 个人中心 设置 缓存地址
    public static final String PERSON_SETTING_DOWNLOAD_PATH = "android1_event105";

    // 个人中心 设置 消息提醒
    public static final String PERSON_SETTING_MESSAGEWARN = "android1_event106";

    // 个人中心 设置 清理
    public static final String PERSON_SETTING_CLEAN = "android1_event107";

    // 个人中心 设置 检查新版本
    public static final String PERSON_SETTING_NEWVERSION = "android1_event108";

    // 个人中心 设置 关于我们
    public static final String PERSON_SETTING_ABOUTUS = "android1_event109";

    // 个人中心 资料
    public static final String PERSON_ENTER_PERSONNALDATA = "android1_event110";

    // 个人中心 资料 头像
    public static final String PERSON_PERSONNALDATA_HEAD_CLICK = "android1_event111";

    // 个人中心 资料 名字
    public static final String PERSON_PERSONNALDATA_NAME_CLICK = "android1_event112";

    // 个人中心 资料 性别
    public static final String PERSON_PERSONNALDATA_GENDER_CLICK = "android1_event113";

    // 个人中心 资料 生日
    public static final String PERSON_PERSONNALDATA_BIRTHDAY_CLICK = "android1_event114";

    // 个人中心 资料 绑定手机号
    public static final String PERSON_PERSONNALDATA_BINDPHONE_CLICK = "android1_event115";

    // 个人中心 我的特权
    public static final String PERSON_ENTER_MYPRIVILEGE = "android1_event116";

    // 个人中心 我的特权 登录
    public static final String PERSON_BUYVIP_LOGIN_CLICK = "android1_event117";

    // 个人中心 我的特权 购买记录
    public static final String PERSON_BUYVIP_BUYRECORD_CLICK = "android1_event118";

    // 个人中心 我的特权 购买记录 item
    public static final String PERSON_BUYVIP_BUYRECORD_ITEM_CLICK = "android1_event119";

    // 个人中心 我的特权 购买记录 返回按钮
    public static final String PERSON_BUYVIP_BUYRECORD_BACK = "android1_event120";

    // 个人中心 我的特权 vip list item
    public static final String PERSON_BUYVIP_VIPLIST_ITEM_CLICK = "android1_event121";

    // 个人中心 我的特权 点券List item
    public static final String PERSON_BUYVIP_DIANXINLIST_ITEM_CLICK = "android1_event122";

    // 个人中心 我的特权 点券List item 按钮未使用
    public static final String PERSON_BUYVIP_DIANXINLIST_ITEM_UNUSE_CLICK = "android1_event123";

    // 个人中心 我的特权 选择支付方式 支付
    public static final String PERSON_BUYVIP_PAYWAYS__PAY_CLICK = "android1_event124";

    // 个人中心 我的特权 选择支付方式 支付成功
    public static final String PERSON_BUYVIP_PAYWAYS__PAYSUCCESS_CLICK = "android1_event125";

    // 个人中心 我的特权 选择支付方式 back
    public static final String PERSON_BUYVIP_BACK = "android1_event126";

    // 个人中心 观看记录
    public static final String PERSON_WATCHRECORD_CLICK = "android1_event127";

    // 个人中心 观看记录 列表item
    public static final String PERSON_WATCHRECORD_LISTITEM_CLICK = "android1_event128";

    // 个人中心 观看记录 编辑
    public static final String PERSON_WATCHRECORD_EDITOR_CLICK = "android1_event129";

    // 个人中心 观看记录 返回
    public static final String PERSON_WATCHRECORD_BACK = "android1_event130";

    // 个人中心 下载 已完成 列表item
    public static final String PERSON_DOWNLOAD_COMPLETED_CLICK = "android1_event131";

    // 个人中心 下载 正在下载 列表item
    public static final String PERSON_DOWNLOAD_DOENLOADING_CLICK = "android1_event132";

    // 个人中心 下载 全部暂停或开始
    public static final String PERSON_DOWNLOAD_ALLPAUSEORSTART_CLICK = "android1_event133";

    // 个人中心 下载 编辑
    public static final String PERSON_DOWNLOAD_EDITOR_CLICK = "android1_event134";

    // 个人中心 下载 返回
    public static final String PERSON_DOWNLOAD_BACK = "android1_event135";

    // 个人中心 消息中心
    public static final String PERSON_MESSAGE_CLICK = "android1_event136";

    // 个人中心 消息中心 我的消息
    public static final String PERSON_MESSAGE_MYMESSAGE_CLICK = "android1_event137";

    // 个人中心 消息中心 系统消息
    public static final String PERSON_MESSAGE_SYSMESSAGE_CLICK = "android1_event138";

    // 个人中心 消息中心 编辑
    public static final String PERSON_MESSAGE_EDITOR_CLICK = "android1_event139";

    // 个人中心 消息中心 我的消息列表 item
    public static final String PERSON_MESSAGE_MYMESSAGELIST_ITEM_CLICK = "android1_event140";

    // 个人中心 消息中心 返回
    public static final String PERSON_MESSAGE_BACK = "android1_event141";

    // 个人中心 我的收藏
    public static final String PERSON_COLLECTION_CLICK = "android1_event142";

    // 个人中心 我的收藏 列表item
    public static final String PERSON_COLLECTION_LISTITEM_CLICK = "android1_event143";

    // 个人中心 我的收藏 编辑
    public static final String PERSON_COLLECTION_EDITOR_CLICK = "android1_event144";

    // 个人中心 我的收藏 返回
    public static final String PERSON_COLLECTION_BACK = "android1_event145";

    // 个人中心 我要建议
    public static final String PERSON_SUGGEST = "android1_event146";

    // 个人中心 我要建议 发送
    public static final String PERSON_SUGGEST_SEND_CLICK = "android1_event147";

    // 个人中心 我要建议 返回
    public static final String PERSON_SUGGEST_BACK = "android1_event148";

    /**
     * These four keep the event-string pattern with suffixes 159 to 162, after the login group.
     * WXPAY holds 160 and ALIPAY 161, so the order of the lines differs from the order of the
     * suffixes here as well.
     */
    public static final String AIJIATV = "android1_event159";

    public static final String ALIPAY = "android1_event161";

    public static final String WXPAY = "android1_event160";

    public static final String YINLIANPAY = "android1_event162";

    /**
     * The only event identifier with no numeric suffix, so code that pulls a number out of the
     * suffix would get none from this value.
     */
    public static final String LIVE = "android1_live";

    /**
     * Zero is also the default value of any int field or array slot that was never assigned, so a
     * receiver cannot tell this code from an unset int by value alone.
     */
    public static final int PIANKU_TYPE = 0;

    /**
     * Not final, so these three version-file addresses can be reassigned at runtime. Being
     * non-final, they are also not inlined into other classes.
     */
    public static String URL_VERSION_UPDATE_NORMAL = "http://update.example/app/version2.xml";

    public static String URL_VERSION_UPDATE_CDN = "http://update.example/app/versioncdn.xml";

    public static String URL_VERSION_UPDATE_TEST = "http://update.example/app/versiontest.xml";

    /**
     * Set during class initialization by copying the reference currently held in
     * URL_VERSION_UPDATE_NORMAL. Static fields initialize in textual order, and naming NORMAL
     * before its declaration would be an illegal forward reference, so NORMAL must stay above this
     * line. Reassigning URL_VERSION_UPDATE_NORMAL later does not change this field; to use the CDN
     * or test address, a caller has to assign this field itself.
     */
    public static String URL_VERSION_UPDATE = URL_VERSION_UPDATE_NORMAL;

    /**
     * Not final, unlike the surrounding constants. Its value is read from this class at each use,
     * so an assignment made at runtime before the read takes effect without rebuilding other
     * classes.
     */
    public static String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    public static String WECHATID = "YOUR_WECHAT_APP_ID";

    /**
     * Holds a bare file name with no directory part, so the caller decides where the file is
     * looked up.
     */
    public static final String APP_CONFIG_FILE_NAME = "AppConfig.json";

    //1 splash  4 message

    public static final int HOME_GALLERY_BG = 1;

    public static final int HOME_TO_MORE = 2;

    public static final int HOME_GALLERY_BG_FROMUTIL = 3;

    public static final int HOME_MINE_MESSAGE = 4;

    public static final int HOME_MINE_NOMESSAGE = 5;

    public static final int PERSON_MESSAGE = 6;

    public static final int HOME_TO_ACTIVITY = 7;

    /**
     * The three GOTOPLAY codes are consecutive, from 77777 to 77779, and equal no other int here.
     */
    public static final int GOTOPLAYMOVIE = 77777;

    public static final int GOTOPLAYPIANHUA = 77778;

    public static final int GOTOPLAYCAINIXIHUAN = 77779;

    /**
     * 99000 lies below both MOBILE_PAYTYPE values (99991 and 99999) and differs from each.
     */
    public static final int FINISHACTIVITY = 99000;

    /**
     * At 2221 this lies well outside the range 2 to 33 that the other DETAIL codes use.
     */
    public static final int DETAIL_FULL_REVERSE = 2221;

    /**
     * Shares the value 2 with HOME_TO_MORE.
     */
    public static final int DETAIL_NOFULL = 2;

    public static final int DETAIL_PALYPIANHUA = 3;

    /**
     * The WiFi and 3G play codes are 24, 20 and 21; 21 is also DETAIL_MOVIEPLAYERGONELOADING.
     */
    public static final int DETAIL_3GPLAY = 24;

    public static final int DETAIL_WIFIPLAY = 20;

    public static final int DETAIL_WIFIPAUSE = 21;

    public static final int DETAIL_FULLSCREENNORMAL = 11;

    public static final int DETAIL_FULLSCREENMORE = 12;

    public static final int DETAIL_FULLSCREENHD = 13;

    /**
     * Holds 13, the same value as DETAIL_FULLSCREENHD just above. The same thing happens with 16
     * (DETAIL_VOICEFORCEFINISH and DETAIL_PLAYERBUYLAYOUTDISAPPEAR), 17 (DETAIL_MOVIEPFORCEFINISH
     * and DETAIL_PLAYERBUYLAYOUTDISSHOW) and 21 (DETAIL_WIFIPAUSE and
     * DETAIL_MOVIEPLAYERGONELOADING). A handler that receives 13 runs the same branch for either
     * name, and a switch cannot have both as separate case labels; that would be a compile error.
     */
    public static final int DETAIL_VOICEFINISH = 13;

    public static final int DETAIL_MOVIEPROFINISH = 14;

    public static final int DETAIL_MOVIEPLAYERFORCEPAUSE = 15;

    public static final int DETAIL_VOICEFORCEFINISH = 16;

    /**
     * Same value, 16, as DETAIL_VOICEFORCEFINISH above.
     */
    public static final int DETAIL_PLAYERBUYLAYOUTDISAPPEAR = 16;

    public static final int DETAIL_MOVIEPFORCEFINISH = 17;

    /**
     * Same value, 17, as DETAIL_MOVIEPFORCEFINISH above.
     */
    public static final int DETAIL_PLAYERBUYLAYOUTDISSHOW = 17;

    public static final int DETAIL_MOVIE_LIGHT = 18;

    /**
     * Same value, 21, as DETAIL_WIFIPAUSE.
     */
    public static final int DETAIL_MOVIEPLAYERGONELOADING = 21;

    public static final int DETAIL_PLAYEROVER = 33;

    /**
     * MYBOX_EDIT is 30001, and the two ADDBOX codes that follow are 31001 and 31002; none of the
     * three matches any other int in this class.
     */
    public static final int MYBOX_EDIT = 30001;

    public static final int MYBOX_TOTV_ADDBOX = 31001;

    public static final int MYBOX_MYBOX_ADDBOX = 31002;

    /**
     * 60001 sits apart from the other 600xx-free ranges here, so no other code collides with it.
     */
    public static final int LOGIN_IMFO_REGISTSUCCESS = 60001;

    /**
     * Written as a product so its factors stay visible. The compiler folds 10 * 60 * 1000 to
     * 600000, which is far below the int maximum, so no overflow occurs.
     */
    public static final int DETAIL_PLAYMAXTIME = 10 * 60 * 1000;

    /**
     * The message icon codes are the Strings "1" to "4", not ints. Compare them with equals: ==
     * checks object identity, so a string built at runtime, for example one read from input, would
     * not match even with the same text.
     */
    public static final String MESSAGE_ICON_MOVIE = "1";

    public static final String MESSAGE_ICON_PACKAGE = "2";

    public static final String MESSAGE_ICON_CONTENT = "3";

    public static final String MESSAGE_ICON_URL = "4";

    /**
     * The network-state codes are 31111 and then 31211 to 31214, so there is a gap after the
     * first. None of them equals the MYBOX codes 31001 and 31002, even though the ranges are
     * close.
     */
    public static final int WEBSTATE_WIFI = 31111;

    public static final int WEBSTATE_NOWIFI = 31211;

    public static final int WEBSTATE_CHANGE3GGOON = 31212;

    public static final int WEBSTATE_CHANGE3GSTART = 31213;

    public static final int WEBSTATE_CHANGEWIFI = 31214;

    /**
     * EDIT_SEX_MALE and EDIT_SEX_FEMALE take 10001 and 10002, below EDIT_NAME, while EDIT_SEX
     * itself is 10011. All nine values in the 100xx range are distinct, so they can share one
     * switch.
     */
    public static final int EDIT_NAME = 10003;

    public static final int EDIT_BIRTH = 10004;

    public static final int EDIT_PHONE = 10005;

    public static final int EDIT_PASSWORD = 10006;

    public static final int EDIT_LOGINTYPE_PHONE = 10007;

    public static final int EDIT_LOGINTYPE_OTHER = 10008;

    public static final int EDIT_SEX = 10011;

    public static final int EDIT_SEX_MALE = 10001;

    public static final int EDIT_SEX_FEMALE = 10002;

    /**
     * Unlike its neighbours, this is a string key, spelled as declared. The two ints that follow,
     * whose names share its ADDBOX part, are 32001 and 32002.
     */
    public static final String MYBOX_YPE_ADDBOX = "addtype";

    public static final int MYBOX_TYPE_ADDBOX_TOTV = 32001;

    public static final int MYBOX_TYPE_ADDBOX_MYBOX = 32002;

    /**
     * At 32125 this stays clear of the 32001 and 32002 codes just above.
     */
    public static final int NEWGOTO3G = 32125;

    /**
     * The three RECEIVE codes are consecutive, from 80000 to 80002.
     */
    public static final int RECEIVE_MESSAGE = 80000;

    public static final int RECEIVE_SENDCLIENTID = 80001;

    public static final int RECEIVE_DELETE = 80002;

    /**
     * The preference key strings are matched exactly and are case-sensitive, so "mWIFIPlay" has to
     * be written with that mixed case. "messagecount" and "unreadmessagecount" are separate keys,
     * even though one ends with the other.
     */
    public static final String PREFER_KEY_WIFISTATE = "mWIFIPlay";

    public static final String PREFER_KEY_MSGNAMELIST = "msgnamelist";

    public static final String PREFER_KEY_UNREADMESSAGECOUNT = "unreadmessagecount";

    public static final String PREFER_KEY_ALLMESSAGECOUNT = "messagecount";

    public static final String PREFER_KEY_ISEXIT = "isexit";

    /**
     * These box keys are plain lowercase strings with no shared prefix. They also differ from
     * every preference key above, so they never share a value with one.
     */
    public static final String BOX_NAME = "boxname";

    public static final String BOX_ID = "boxid";

    public static final String BOX_CITY = "boxcity";

    /**
     * The four message-detail keys are distinct short strings. MESSAGE_DETAIL_ID is just "id", so
     * any map that also uses an "id" key elsewhere would share that entry.
     */
    public static final String MESSAGE_DETAIL_HTML = "html";

    public static final String MESSAGE_DETAIL_TV = "tv";

    public static final String MESSAGE_DETAIL_PHONE = "phone";
    
    public static final String MESSAGE_DETAIL_ID = "id";

    /**
     * 44444 equals no other int code here.
     */
    public static final int DELETE_WAITFORPAY = 44444;
    
    //单片购买 包月
    public static final int MOBILE_PAYTYPE_BYMOVIE =99991;
    
    /**
     * Together with MOBILE_PAYTYPE_BYMOVIE (99991), this pay-type code (99999) is not consecutive
     * with it, so code that steps from one value to the other by adding 1 would miss.
     */
    public static final int  MOBILE_PAYTYPE_BYMONTH=99999;
}
