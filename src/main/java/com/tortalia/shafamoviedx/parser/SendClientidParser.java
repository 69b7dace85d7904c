/*
 * Reads only errCode and msg from a reply into a SendClientIdResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.SendClientIdResponse;

public class SendClientidParser extends BaseParser<SendClientIdResponse> {

	@Override
	public SendClientIdResponse parse(String response) {
		SendClientIdResponse mResponse = new SendClientIdResponse();
		JSONObject object = JSON.parseObject(response);
		// A reply lacking errCode reads as code 0, and one lacking msg leaves msg null.
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		return mResponse;
	}

}
