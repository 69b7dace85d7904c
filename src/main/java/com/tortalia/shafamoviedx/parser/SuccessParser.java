/*
 * Reads the errCode, msg and items array of a reply into SuccessResponse as OrderSuccessBean
 * objects.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.OrderSuccessBean;
import com.tortalia.shafamoviedx.response.SuccessResponse;

public class SuccessParser extends BaseParser<SuccessResponse> {

	@Override
	public SuccessResponse parse(String response) {
		SuccessResponse mResponse = new SuccessResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		JSONArray mRecodeArray = object.getJSONArray("items");
		// This reply carries its records under items, not list; a missing items key makes toString
		// throw.
		mResponse.items = JSON.parseArray(mRecodeArray.toString(), OrderSuccessBean.class);
		return mResponse;
	}

}
