/*
 * Parses a paged order list into a WaitForPayResponse. Status comes from the top level of the
 * reply, and the page counts and records come from the nested pageBean object.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.WaitForPayBean;
import com.tortalia.shafamoviedx.response.WaitForPayResponse;

/**
 * 订单管理―订单列表Parser
 */
public class WaitForPayParser extends BaseParser<WaitForPayResponse>{

    @Override
    public WaitForPayResponse parse(String s) {
        WaitForPayResponse mResponse = new WaitForPayResponse();
        JSONObject object = JSON.parseObject(s);
        mResponse.code = object.getIntValue("errCode");
        mResponse.msg = object.getString("msg");

        // pageBean must be present, and so must its recordList array; otherwise the calls below
        // throw a NullPointerException.
        JSONObject objectPage = object.getJSONObject("pageBean");
        mResponse.pageCount = objectPage.getIntValue("pageCount");
        mResponse.pageSize = objectPage.getIntValue("pageSize");
        mResponse.recordCount = objectPage.getIntValue("recordCount");

        JSONArray mListArray = objectPage.getJSONArray("recordList");
        // The array is turned back into text and then mapped to WaitForPayBean objects by field
        // name.
        mResponse.recordList = JSON.parseArray(mListArray.toString(), WaitForPayBean.class);
        return mResponse;
    }
}
