/*
 * Copies errCode, msg and an integer result from a reply into an IsHomeAreaMovieDownResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.IsHomeAreaMovieDownResponse;

public class IsHomeAreaMovieDownParser extends BaseParser<IsHomeAreaMovieDownResponse>{

    @Override
    public IsHomeAreaMovieDownResponse parse(String json) {
        IsHomeAreaMovieDownResponse mResponse = new IsHomeAreaMovieDownResponse();
        JSONObject object = JSON.parseObject(json);
        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // A missing result key reads as 0 through getIntValue, indistinguishable from a sent 0.
        mResponse.result = object.getIntValue("result");


        return mResponse;
    }
}
