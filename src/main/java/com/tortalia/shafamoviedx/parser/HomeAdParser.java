/*
 * Reads the home advertisement list, binding each list element to a HomeTopMovieInfo and keeping
 * errCode and msg.
 */
package com.tortalia.shafamoviedx.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.HomeTopMovieInfo;
import com.tortalia.shafamoviedx.response.HomeAdResponse;

public class HomeAdParser extends BaseParser<HomeAdResponse> {

    @Override
    public HomeAdResponse parse(String json) {
        HomeAdResponse mResponse = new HomeAdResponse();
        JSONObject object = JSON.parseObject(json);
        // Logs the raw reply under tag qop only after it has parsed, so a malformed body throws
        // before anything is logged.
        Log.d("qop", json);
        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        JSONArray mListArray = object.getJSONArray("list");
        mResponse.homeAdList = JSON.parseArray(mListArray.toString(), HomeTopMovieInfo.class);

        return mResponse;
    }
}
