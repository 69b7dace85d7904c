/*
 * Holds login data in qqLoginBean, the same PhoneLoginBean type that phone login uses.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PhoneLoginBean;

/**
 * QQ登录返回类
 */
public class QQLoginResponse extends BaseResponse {

    public PhoneLoginBean qqLoginBean;

}
