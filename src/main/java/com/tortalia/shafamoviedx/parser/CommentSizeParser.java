/*
 * Maps a comment-count reply onto CommentSizeResponse, reading errCode, msg and the count.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.CommentSizeResponse;

public class CommentSizeParser extends BaseParser<CommentSizeResponse>{

    @Override
    public CommentSizeResponse parse(String json) {
        CommentSizeResponse mResponse = new CommentSizeResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // The JSON key is count but the field is countSize. An absent count gives 0.
        mResponse.countSize = object.getIntValue("count");


        return mResponse;
    }
}
