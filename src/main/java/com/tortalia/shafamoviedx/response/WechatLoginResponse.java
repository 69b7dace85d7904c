/*
 * Holds the PhoneLoginBean that WechatLoginParser builds from a WeChat login reply.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PhoneLoginBean;

/**
 * 微信登录返回类
 */
public class WechatLoginResponse extends BaseResponse {

    public PhoneLoginBean wechatLoginBean;

}
