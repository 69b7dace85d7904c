/*
 * Builds a UserInfoResponse from a flat JSON reply. errCode and msg fill the base status, and five
 * profile strings (nickname, birthDate, gender, headPhoto and phone) go into a new UserInfoBean.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.UserInfoBean;
import com.tortalia.shafamoviedx.response.UserInfoResponse;

/**
 * 个人信息Parser
 */
public class UserInfoParser extends BaseParser<UserInfoResponse> {

    @Override
    public UserInfoResponse parse(String result) {

        UserInfoResponse userInfoResponse = new UserInfoResponse();
        JSONObject object = JSON.parseObject(result);

        userInfoResponse.code = object.getIntValue("errCode");
        userInfoResponse.msg = object.getString("msg");
        // A fresh bean replaces the one the response already creates, so every profile field comes
        // from this reply, and a missing key becomes null.
        userInfoResponse.userInfoBean = new UserInfoBean();
        userInfoResponse.userInfoBean.setNickname(object.getString("nickname"));
        userInfoResponse.userInfoBean.setBirthDate(object.getString("birthDate"));
        userInfoResponse.userInfoBean.setGender(object.getString("gender"));
        userInfoResponse.userInfoBean.setHeadPhoto(object.getString("headPhoto"));
        userInfoResponse.userInfoBean.setPhone(object.getString("phone"));

        return userInfoResponse;
    }

}
