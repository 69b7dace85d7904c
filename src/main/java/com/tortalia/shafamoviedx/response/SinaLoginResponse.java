/*
 * Keeps login data in sinaLoginBean, a PhoneLoginBean like the other login responses use.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PhoneLoginBean;

/**
 * 新浪登录返回类
 */
public class SinaLoginResponse extends BaseResponse {

    public PhoneLoginBean sinaLoginBean;

}
