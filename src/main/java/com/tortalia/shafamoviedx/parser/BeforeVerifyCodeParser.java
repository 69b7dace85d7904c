/*
 * Maps a reply with errCode, msg and an integer result onto BeforeVerifyCodeResponse.
 */
package com.tortalia.shafamoviedx.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.BeforeVerifyCodeResponse;

public class BeforeVerifyCodeParser extends BaseParser<BeforeVerifyCodeResponse> {

    @Override
    public BeforeVerifyCodeResponse parse(String json) {
        // Logs the raw reply under tag "cc" with "pp" appended before it is parsed, so the text
        // reaches the log even if parsing then fails.
        Log.i("cc",json+"pp");
        BeforeVerifyCodeResponse mResponse = new BeforeVerifyCodeResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        mResponse.result = object.getIntValue("result");

        return mResponse;
    }
}
