/*
 * Holds a UserInfoBean that is created up front; UserInfoParser replaces it with a fresh one.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.UserInfoBean;

/**
 * 个人信息返回类
 */
public class UserInfoResponse extends BaseResponse {

    public UserInfoBean userInfoBean = new UserInfoBean();

}
