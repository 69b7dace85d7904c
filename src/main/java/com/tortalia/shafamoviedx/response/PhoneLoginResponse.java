/*
 * Wraps a PhoneLoginBean in loginBean, which is null until assigned.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PhoneLoginBean;

/**
 * 手机快捷登录返回类
 */
public class PhoneLoginResponse extends BaseResponse{

    public PhoneLoginBean loginBean;

}
