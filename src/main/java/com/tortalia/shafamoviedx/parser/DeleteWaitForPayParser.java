/*
 * Copies errCode, msg and an integer result from a reply into a DeleteWaitForPayResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.DeleteWaitForPayResponse;

public class DeleteWaitForPayParser extends BaseParser<DeleteWaitForPayResponse> {

    @Override
    public DeleteWaitForPayResponse parse(String json) {
        DeleteWaitForPayResponse mResponse = new DeleteWaitForPayResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // result is read with getIntValue, so a missing key and a literal 0 both end up as 0 in
        // the response.
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }
}
