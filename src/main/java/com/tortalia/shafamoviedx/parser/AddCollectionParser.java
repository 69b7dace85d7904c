/*
 * Maps a reply carrying errCode, msg and an integer result onto AddCollectionResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.AddCollectionResponse;

public class AddCollectionParser extends BaseParser<AddCollectionResponse> {

    @Override
    public AddCollectionResponse parse(String json) {
        AddCollectionResponse mResponse = new AddCollectionResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // getIntValue yields 0 when result is absent, so a missing field reads the same as a
        // returned 0.
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }
}
