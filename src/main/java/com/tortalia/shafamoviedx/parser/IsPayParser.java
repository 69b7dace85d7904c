/*
 * Maps a reply onto IsPayResponse: errCode, msg, and two integers, result and status.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.IsPayResponse;

public class IsPayParser extends BaseParser<IsPayResponse> {

    @Override
    public IsPayResponse parse(String json) {
        IsPayResponse mResponse = new IsPayResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        mResponse.result = object.getIntValue("result");
        // status is read separately from result, and each defaults to 0 when absent.
        mResponse.status = object.getIntValue("status");
        return mResponse;
    }
}
