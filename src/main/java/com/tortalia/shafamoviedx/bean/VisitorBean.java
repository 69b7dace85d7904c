package com.tortalia.shafamoviedx.bean;

/**
 * 游客登录（按设备号取用户id）的返回，与其他登录结果同样是 errCode、result（"0" 成功）、userid、token、isVip。
 */
public class VisitorBean extends PhoneLoginBean {
}
