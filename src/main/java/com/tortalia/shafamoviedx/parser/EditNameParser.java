/*
 * Fills an EditNameResponse from a reply's errCode, msg and integer result fields.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.EditNameResponse;

public class EditNameParser extends BaseParser<EditNameResponse> {

    @Override
    public EditNameResponse parse(String json) {
        EditNameResponse mResponse = new EditNameResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        // msg stays null if the reply has no msg key, since getString returns null for missing
        // keys.
        mResponse.msg = object.getString("msg");
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }

}
