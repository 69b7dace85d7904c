/*
 * Parses a home activity-list reply: errCode, a capitalised Msg, an image and its link, and a list
 * of ActivityDetailBean entries.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.ActivityDetailBean;
import com.tortalia.shafamoviedx.response.HomeActivityListResponse;

public class HomeActivityListParser extends BaseParser<HomeActivityListResponse>{

    @Override
    public HomeActivityListResponse parse(String json) {
        HomeActivityListResponse mResponse = new HomeActivityListResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        // This reply spells the message key Msg, not msg as the other parsers read it. JSON keys
        // are case-sensitive, so reading msg here would give null.
        mResponse.msg = object.getString("Msg");
        mResponse.Img = object.getString("Img");
        mResponse.ImgUrl = object.getString("ImgUrl");
        JSONArray mListArray = object.getJSONArray("list");
        // List elements are bound to ActivityDetailBean, the same bean the activity-detail reply
        // fills.
        mResponse.activityList = JSON.parseArray(mListArray.toString(), ActivityDetailBean.class);


        return mResponse;
    }
}
