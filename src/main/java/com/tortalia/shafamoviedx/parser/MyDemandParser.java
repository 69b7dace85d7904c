/*
 * Builds a paged MyDemandResponse from a reply: errCode and msg come from the top level, and the
 * paging counts and records come from the nested pageBean object.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.MyDemandBean;
import com.tortalia.shafamoviedx.response.MyDemandResponse;

public class MyDemandParser extends BaseParser<MyDemandResponse> {

	@Override
	public MyDemandResponse parse(String response) {
		MyDemandResponse mResponse = new MyDemandResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		
		// A reply without pageBean gives null here, and the reads that follow then throw.
		JSONObject pageObject = object.getJSONObject("pageBean");
		mResponse.pageCount = pageObject.getIntValue("pageCount");
		mResponse.pageSize = pageObject.getIntValue("pageSize");
		mResponse.recordCount = pageObject.getIntValue("recordCount");
		JSONArray resArray = pageObject.getJSONArray("recordList");
		// recordList elements become MyDemandBean objects in array order.
		mResponse.recordList = JSON.parseArray(resArray.toString(), MyDemandBean.class);
		
		return mResponse;
	}

}
