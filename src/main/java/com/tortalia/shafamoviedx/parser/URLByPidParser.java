/*
 * Turns a JSON reply into a URLByPidResponse by copying errCode into code and copying the msg and
 * url strings. An absent string stays null, and an absent errCode gives 0.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.URLByPidResponse;

/**
 * 获取电影播放地址Parser
 */
public class URLByPidParser extends BaseParser<URLByPidResponse> {

    @Override
    public URLByPidResponse parse(String result) {

        URLByPidResponse mResponse = new URLByPidResponse();

        JSONObject object = JSON.parseObject(result);

        // getIntValue gives 0 for a missing errCode, so the -10000 default from BaseResponse does
        // not survive this parse.
        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        mResponse.url = object.getString("url");

        return mResponse;
    }

}
