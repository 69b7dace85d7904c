/*
 * Reads the errCode, msg and list array of a reply into PianhuaResponse as PianhuaBean objects.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PianhuaBean;
import com.tortalia.shafamoviedx.response.PianhuaResponse;

public class PianhuaParser extends BaseParser<PianhuaResponse> {

	@Override
	public PianhuaResponse parse(String response) {
		PianhuaResponse mResponse = new PianhuaResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		JSONArray mListArray = object.getJSONArray("list");
		// Each element becomes one PianhuaBean. The reply must carry list, since a null array
		// makes toString throw.
		mResponse.recordList = JSON.parseArray(mListArray.toString(), PianhuaBean.class);
		return mResponse;
	}

}
