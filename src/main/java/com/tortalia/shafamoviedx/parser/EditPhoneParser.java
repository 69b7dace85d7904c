/*
 * Fills an EditPhoneResponse from a reply's errCode, msg and integer result fields.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.EditPhoneResponse;

public class EditPhoneParser extends BaseParser<EditPhoneResponse> {

    @Override
    public EditPhoneResponse parse(String json) {
        EditPhoneResponse mResponse = new EditPhoneResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // Only these three keys are read, and any other field in the reply is ignored.
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }

}
