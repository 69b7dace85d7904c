/*
 * Fills a WatchRecordSendResponse from a JSON reply. Here result is kept as a string, so a number
 * in the reply arrives as its text, for example 1 becomes "1".
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.WatchRecordSendResponse;

/**
 * 发送观影记录Parser
 */
public class WatchRecordSendParser extends BaseParser<WatchRecordSendResponse> {
    @Override
    public WatchRecordSendResponse parse(String result) {
        WatchRecordSendResponse mResponse = new WatchRecordSendResponse();

        JSONObject object = JSON.parseObject(result);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        mResponse.result = object.getString("result");

        return mResponse;
    }
}
