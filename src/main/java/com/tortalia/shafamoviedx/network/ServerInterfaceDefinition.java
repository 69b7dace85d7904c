/*
 * Lists each server endpoint as an enum constant that carries its path, an HTTP method and a retry
 * count. A constant given only a path defaults to POST and one retry. Every constant that names a
 * method here names POST, and none passes a retry count, so getRequestMethod returns POST and
 * getRetryNumber returns 1 for all of them. HttpRequestAsyncTask appends getOpt to the server
 * address and compares paths with equals to detect OPT_VERIFYCODE.
 */
package com.tortalia.shafamoviedx.network;

/**
 * Several constants share a path: OPT_MOBILEMOVIELIST and OPT_FENLEILISTBYTYPE, OPT_EDITPWD and
 * OPT_MODIFYPWD, and OPT_UserEvcnInformation and OPT_EvcnInformation. Code that compares getOpt
 * strings cannot tell the members of each pair apart.
 */
public enum ServerInterfaceDefinition {
    // 首页专题列表（活动列表）
    OPT_ACTIVITY("/REST/activity/list"),

    // 专题详情
    OPT_ACTIVITYDETAIL("/REST/activity/detail"),

    // 退出登录接口
    OPT_LOGOUT("/REST/logout"),

    // 视频流url
    OPT_MOVIEURL("/REST/video/url"),

    // 活动热点详情
    OPT_HOMEAREA("/REST/activityInformation/list"),

    // 发布评论
    OPT_PUBLISHCOMMENT("/REST/comment/add"),

    // 点赞接口
    OPT_MAKEGOOD("/REST/comment/praise"),

    // 取消点赞接口
    OPT_CANCELGOOD("/REST/comment/cancelPraise"),

    // 获取电影详情列表(不包括专题)
    OPT_MOBILEMOVIELIST("/REST/programe/phoneList"),

    // 首页广告列表
    OPT_HOMEAD("/REST/headerList"),

    // 首页活动列表
    OPT_HOMEACTIVITY("/REST/activity/recommentList"),
    //手机登录
    OPT_PHONELOGIN("/REST/login/phone"),
    //QQ登录
    OPT_QQLOGIN("/REST/login/qq"),
    //新浪登录
    OPT_SINALOGIN("/REST/login/sina"),
    //微信登录
    OPT_WECHATLOGIN("/REST/login/wechat"),
    //获取用户信息
    OPT_USERINFO("/REST/information"),
    //绑定clientID
    OPT_SENDCLIENTID("/REST/client/save"),
    //首页电影套餐列表
    OPT_PACKAGEUSER("/REST/expensesPackage/packageUser"),
    //我的点播列表
    OPT_MYDEMAND("/REST/order/paid/phone"),
    //待支付列表
    OPT_WAITFORPAY("/REST/order/unpaid/phone"),
    //电影分类名称列表
    OPT_FENLEITYPE("/REST/programe/type"),
    //根据分类类型获取该分类下的电影列表
    OPT_FENLEILISTBYTYPE("/REST/programe/phoneList"),
    //删除待支付的订单
    OPT_DELETEWAITFORPAY("/REST/order/unpaid/delete"),
    //获取套餐列表
    OPT_PACKAGE("/REST/expensesPackage/list"),
    //判断用户是否登录
    OPT_ISTOKENOVERTIME("/REST/login/checkToken"),
    //获取支付宝支付数据
    OPT_ALIPAY("/REST/pay/alipay"),
    //获取银行卡支付数据
    OPT_UPPIPAY("/REST/pay/unionpay"),
    //支付成功后返回的数据
    OPT_PAYSUCCESS("/REST/order/detail/phone"),
    //我的电影包
    OPT_MYPACKAGE("/REST/expensesPackage/myList"),
    //获取电影详情
    OPT_MOVIEDETAIL("/REST/programe/detail"),
    //保存观看记录接口
    OPT_SETWATCHRECORD("/REST/user/watch/record"),
    //通过集id获取影片地址
    OPT_URLBYPID("/REST/video/urlByPid"),
    //获取电影的价格
    OPT_MOVIEPRICE("/REST/programe/mobilePrice"),
    //添加到收藏
    OPT_ADDCOLLECTION("/REST/favorite/add"),
    //删除收藏
    OPT_DELETECOLLECTION("/REST/favorite/delete"),
    //获取消息中心的消息列表
    OPT_MESSAGELIST("/REST/message/list"),
    //获取消息的详情
    OPT_MESSAGEDETAIL("/REST/message/detail"),
    //修改用户名
    OPT_EDITNAME("/REST/information/modify/nickname"),
    //修改出生日期
    OPT_EDITBIRTH("/REST/information/modify/birthDate"),
    //修改手机号
    OPT_EDITPHONE("/REST/information/modify/phone"),
    //修改手机号时获取新手机验证码
    OPT_VERTIFYPHONE("/REST/information/check/phoneCode"),
    //修改性别
    OPT_EDITSEX("/REST/information/modify/gender"),
    //修改头像
    OPT_EDITHEAD("/REST/information/modify/headPhoto"),
    //注册用户
    OPT_REGIST("/REST/register"),
    //注册界面填写完基本信息后修改密码
    OPT_EDITPWD("/REST/information/modify/password"),
    //忘记密码
    OPT_FORGETPWD("/REST/information/forgot/password"),
    //获取手机验证码
    OPT_VERIFYCODE("/REST/verifyCode/sms/"),
    //验证用户信息（输入手机验证码之前）
    OPT_BEFOREVERIFYCODE("/REST/verifyCode/checkPhone"),
    //片花
    OPT_PIANHUA("/REST/programe/videoClips"),
    //猜你喜欢
    OPT_CAINIXIHUAN("/REST/programe/guess"),
    //查看当前电影是否已经付过费
    OPT_ISPAY("/REST/order/isPay"),
    //创建订单
    OPT_ORDERCREATE("/REST/order/add/phone"),
    //套餐支付
    OPT_PACKAGEPAY("/REST/pay/phone/expensesPackage"),
    //购买套餐（首页套餐列表）
    OPT_BUYPACKAGE("/REST/expensesPackage/buy"),
    //显示全部评论
    OPT_COMMENT("/REST/comment/list"),
    //获取评论数量
    OPT_COMMENTSIZE("/REST/comment/count"),
    /**
     * Shares the /REST/comment/ prefix with OPT_COMMENT but ends in list1, so it is a separate
     * path.
     */
    OPT_ISDOWNHOMEAREAMOVIE("/REST/comment/list1"),

    //意见反馈
    OPT_SUGGESTION("/REST/suggestion/feedback"),

    //获取我的收藏
    OPT_MYFAVORITE("/REST/favorite/list"),

    //修改密码
    OPT_MODIFYPWD("/REST/information/modify/password"),
    //获取支付数据
    OPT_UNIPAY("/servlet/PurchaseReceiver"),
   //通过城市名字获取城市id
    OPT_GETCITYID("/OrderAction_getCityIdByName"),
    /**
     * Paths without the /REST/ prefix, like this one, are joined onto the same server address as
     * all the others.
     */
    OPT_GETACTIVITIES("/ActivityAction_getActivitiesByCityId"),
    OPT_LoadingPic("/REST/loading"),

    OPT_PayZero("/OrderAction_empowerPayZero"),
    /**
     * Passing RequestMethod.POST explicitly gives the same value as the field default.
     */
    OPT_EvcnRecharge("/EpkBatchForApkAction_evcnRecharge",RequestMethod.POST),
    //卡卡信息
    OPT_UserEvcnInformation("/EpkBatchForApkAction_getEvcnInformationByUserId",RequestMethod.POST),
    //卡卡信息
    OPT_EvcnInformation("/EpkBatchForApkAction_getEvcnInformationByUserId",RequestMethod.POST),
    //获取影片信息
    OPT_EpkBatchForApkAction("/EpkBatchForApkAction_getProgrameInformation",RequestMethod.POST),
    //执行订单取消操作
    OPT_OrderCancelForEvcn("/EpkBatchForApkAction_orderCancelForEvcn",RequestMethod.POST);
    /**
     * Can be changed through setOpt; each constant is a single shared instance, so a change
     * affects every later use of that constant in the process.
     */
    private String opt;

    /**
     * Http请求方式定义
     * */
    public enum RequestMethod {
        /**
         * Each constant carries its method name as text, e.g. GET.getRequestMethodName() returns
         * "GET".
         */
        POST("POST"), GET("GET");

        private String requestMethodName;

        RequestMethod(String requestMethodName) {
            this.requestMethodName = requestMethodName;
        }

        public String getRequestMethodName() {
            return requestMethodName;
        }
    }

    /**
     * Field initializers run before constructor bodies, so constructors that omit a method keep
     * POST and those that pass one overwrite it.
     */
    private ServerInterfaceDefinition.RequestMethod requestMethod = ServerInterfaceDefinition.RequestMethod.POST;

    // 设置请求重试次数
    private int retryNumber = 1;

    /**
     * Used by most constants; the method stays POST and the retry count stays 1.
     */
    ServerInterfaceDefinition(String opt) {
        this.opt = opt;
    }

    ServerInterfaceDefinition(String opt, ServerInterfaceDefinition.RequestMethod requestMethod) {
        this.opt = opt;
        this.requestMethod = requestMethod;
    }

    /**
     * Sets all three properties; no constant listed above calls it.
     */
    ServerInterfaceDefinition(String opt, ServerInterfaceDefinition.RequestMethod requestMethod, int retryNumber) {
        this.opt = opt;
        this.requestMethod = requestMethod;
        this.retryNumber = retryNumber;
    }

    public String getOpt() {
        return opt;
    }

    /**
     * Changes the path of this shared constant for all callers, including the OPT_VERIFYCODE check
     * in HttpRequestAsyncTask, which reads getOpt each time it runs.
     */
    public void setOpt(String opt) {
        this.opt = opt;
    }

    /**
     * HttpRequestAsyncTask sends every request with HttpConnection.post and does not read this
     * value.
     */
    public ServerInterfaceDefinition.RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * Returns 1 for every listed constant; HttpRequestAsyncTask calls HttpConnection.post once per
     * task and does not read this value.
     */
    public int getRetryNumber() {
        return retryNumber;
    }
}
