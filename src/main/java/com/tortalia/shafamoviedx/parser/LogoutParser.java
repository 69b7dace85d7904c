/*
 * Reads the errCode, msg and result of a reply into a LogoutResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.LogoutResponse;

public class LogoutParser extends BaseParser<LogoutResponse> {

	@Override
	public LogoutResponse parse(String response) {
		LogoutResponse mResponse = new LogoutResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// getIntValue yields 0 when result is absent or null, so a missing key looks the same as a
		// sent 0.
		mResponse.result = object.getIntValue("result");
		return mResponse;
	}

}
