/*
 * Fills an EditBirthResponse from a reply's errCode, msg and integer result fields.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.EditBirthResponse;

public class EditBirthParser extends BaseParser<EditBirthResponse> {

    @Override
    public EditBirthResponse parse(String json) {
        EditBirthResponse mResponse = new EditBirthResponse();
        JSONObject object = JSON.parseObject(json);

        // errCode defaults to 0 when absent, because getIntValue returns a primitive int and
        // cannot give null.
        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }

}
