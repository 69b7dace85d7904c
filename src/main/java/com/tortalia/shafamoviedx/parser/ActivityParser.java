/*
 * Reads an activity-list reply: the status code and message from the top level, and each element
 * of the list array bound to an ActivityListBean.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.ActivityListBean;
import com.tortalia.shafamoviedx.response.ActivityResponse;

public class ActivityParser extends BaseParser<ActivityResponse> {

    @Override
    public ActivityResponse parse(String json) {
        ActivityResponse mResponse = new ActivityResponse();
        JSONObject object = JSON.parseObject(json);

        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        JSONArray mListArray = object.getJSONArray("list");
        // The array is serialized back to text and re-parsed as typed beans. A reply without a
        // list key leaves mListArray null, and this call then throws.
        mResponse.activityList = JSON.parseArray(mListArray.toString(), ActivityListBean.class);

        return mResponse;
    }
}
