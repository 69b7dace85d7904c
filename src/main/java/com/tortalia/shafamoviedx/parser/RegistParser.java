/*
 * Copies errCode, msg and result from a reply into a RegistResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.RegistResponse;

public class RegistParser extends BaseParser<RegistResponse> {

	@Override
	public RegistResponse parse(String response) {
		RegistResponse mResponse = new RegistResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// result is an int; when absent or null it reads 0, the same as a sent 0.
		mResponse.result = object.getIntValue("result");
		
		return mResponse;
	}

}
