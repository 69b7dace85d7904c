/*
 * Maps a reply onto IsTokenOverTimeResponse, reading only errCode and msg. No other field is read,
 * so those two are all a caller gets from this reply.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.IsTokenOverTimeResponse;

public class IsTokenOverTimeParser extends BaseParser<IsTokenOverTimeResponse> {

    @Override
    public IsTokenOverTimeResponse parse(String json) {
        IsTokenOverTimeResponse mResponse = new IsTokenOverTimeResponse();
        JSONObject object = JSON.parseObject(json);

        // errCode is 0 when the key is missing.
        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");


        return mResponse;
    }
}
