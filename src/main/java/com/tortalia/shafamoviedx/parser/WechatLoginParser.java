/*
 * Maps a WeChat login reply into a WechatLoginResponse, storing result, userid, token and isVip as
 * strings in a PhoneLoginBean. PhoneLoginBean is the same bean type that the phone, QQ and Sina
 * login responses hold.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PhoneLoginBean;
import com.tortalia.shafamoviedx.response.WechatLoginResponse;

/**
 * 微信登录Parser
 */
public class WechatLoginParser extends BaseParser<WechatLoginResponse> {

    @Override
    public WechatLoginResponse parse(String result) {

        WechatLoginResponse wechatLoginResponse = new WechatLoginResponse();
        JSONObject object = JSON.parseObject(result);
        wechatLoginResponse.code = object.getIntValue("errCode");
        wechatLoginResponse.msg = object.getString("msg");
        // The response's wechatLoginBean is null until this line, so the setters below need this
        // new bean first.
        wechatLoginResponse.wechatLoginBean = new PhoneLoginBean();
        wechatLoginResponse.wechatLoginBean.setResult(object.getString("result"));
        wechatLoginResponse.wechatLoginBean.setUserid(object.getString("userid"));
        wechatLoginResponse.wechatLoginBean.setToken(object.getString("token"));
        wechatLoginResponse.wechatLoginBean.setIsVip(object.getString("isVip"));

        return wechatLoginResponse;
    }

}
