/*
 * Maps a JSON reply into a LoadingResponse: the status fields, plus the list array as LoadingBean
 * objects.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.LoadingBean;
import com.tortalia.shafamoviedx.response.LoadingResponse;

public class LoadingParser extends BaseParser<LoadingResponse> {

	@Override
	public LoadingResponse parse(String response) {
		LoadingResponse mResponse = new LoadingResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		JSONArray mListArray = object.getJSONArray("list");
		// Each array element becomes one LoadingBean by key matching. Without a list key the array
		// is null and toString throws.
		mResponse.loadbeans = JSON.parseArray(mListArray.toString(), LoadingBean.class);
		return mResponse;
	}

}
