/*
 * Copies errCode, msg and result from a reply into a SuggestionResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.SuggestionResponse;

public class SuggestionParser extends BaseParser<SuggestionResponse> {

	@Override
	public SuggestionResponse parse(String response) {
		SuggestionResponse mResponse = new SuggestionResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// result reads 0 when absent, so a missing key and a sent 0 look alike.
		mResponse.result = object.getIntValue("result");
		
		return mResponse;
	}

}
