/*
 * Maps an Alipay reply onto AliPayResponse, keeping errCode, msg and result.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.AliPayResponse;

public class AlipayParser extends BaseParser<AliPayResponse> {

    @Override
    public AliPayResponse parse(String json) {
        AliPayResponse mResponse = new AliPayResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // Unlike the integer results read by the other parsers here, result is kept as a string,
        // and it is null if the key is absent.
        mResponse.result = object.getString("result");

        return mResponse;
    }
}
