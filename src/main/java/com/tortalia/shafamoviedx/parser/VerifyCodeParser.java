/*
 * Reads errCode, msg and the integer result from a JSON reply into a VerifyCodeResponse.
 * getIntValue turns an absent or null number into 0, so a missing result reads as 0.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.VerifyCodeResponse;

/**
 * 手机号验证码Parser
 */
public class VerifyCodeParser extends BaseParser<VerifyCodeResponse> {

    @Override
    public VerifyCodeResponse parse(String result) {
        VerifyCodeResponse mResponse = new VerifyCodeResponse();

        JSONObject object = JSON.parseObject(result);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }

}
