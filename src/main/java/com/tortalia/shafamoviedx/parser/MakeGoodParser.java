/*
 * Reads only errCode and msg from a reply into a MakeGoodResponse; any other keys are ignored.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.MakeGoodResponse;

public class MakeGoodParser extends BaseParser<MakeGoodResponse> {

	@Override
	public MakeGoodResponse parse(String response) {
		MakeGoodResponse mResponse = new MakeGoodResponse();
		JSONObject object = JSON.parseObject(response);
		// An absent errCode reads as 0, while an absent msg stays null.
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		return mResponse;
	}

}
