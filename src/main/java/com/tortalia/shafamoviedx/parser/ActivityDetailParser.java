/*
 * Turns an activity-detail JSON reply into an ActivityDetailResponse. It copies the status code,
 * message, title and type, then either a URL or an HTML body depending on the type.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.ActivityDetailResponse;

public class ActivityDetailParser extends BaseParser<ActivityDetailResponse>{

    @Override
    public ActivityDetailResponse parse(String json) {
        ActivityDetailResponse mResponse = new ActivityDetailResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        // Writes into the bean the response already holds, so ActivityDetailResponse must create
        // activityDetailBean itself.
        mResponse.activityDetailBean.setTitle(object.getString("Title"));
        mResponse.activityDetailBean.setType(object.getString("Type"));
        // A type ending in "0", such as "0" or "10", takes the Url field, and any other type takes
        // HTML. Type must be present, since endsWith is called on it.
        if(object.getString("Type").endsWith("0")){
            mResponse.activityDetailBean.setUrl(object.getString("Url"));
        } else {
            mResponse.activityDetailBean.setHTML(object.getString("HTML"));

        }

        return mResponse;
    }
}
