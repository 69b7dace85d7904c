/*
 * Binds the list array of a reply to CainixihuanBean objects and stores them as recordList,
 * alongside errCode and msg.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.CainixihuanBean;
import com.tortalia.shafamoviedx.response.CainixihuanResponse;

public class CainixihuanParser extends BaseParser<CainixihuanResponse> {

    @Override
    public CainixihuanResponse parse(String json) {
        CainixihuanResponse mResponse = new CainixihuanResponse();
        JSONObject object = JSON.parseObject(json);
        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");
        JSONArray mListArray = object.getJSONArray("list");
        // Each array element becomes one bean, matched by field name. An absent list key leaves
        // mListArray null, so the reply must carry it.
        mResponse.recordList = JSON.parseArray(mListArray.toString(), CainixihuanBean.class);

        return mResponse;
    }
}
