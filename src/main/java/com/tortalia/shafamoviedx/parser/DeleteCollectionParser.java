/*
 * Maps a reply carrying errCode, msg and an integer result onto DeleteCollectionResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.DeleteCollectionResponse;

public class DeleteCollectionParser extends BaseParser<DeleteCollectionResponse> {

    @Override
    public DeleteCollectionResponse parse(String json) {
        DeleteCollectionResponse mResponse = new DeleteCollectionResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // getIntValue turns an absent or null result into 0, so callers cannot tell a missing
        // field from a returned 0.
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }
}
