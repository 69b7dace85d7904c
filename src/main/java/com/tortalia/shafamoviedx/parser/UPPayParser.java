/*
 * Copies errCode, msg and tn from a reply into a UPPayResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.UPPayResponse;

public class UPPayParser extends BaseParser<UPPayResponse> {

	@Override
	public UPPayResponse parse(String response) {
		UPPayResponse mResponse = new UPPayResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// tn is read with getString, so a numeric value arrives as its text and a missing key
		// leaves null.
		mResponse.tn = object.getString("tn");
		return mResponse;
	}

}
