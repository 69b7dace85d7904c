/*
 * Copies errCode, msg and price from a reply into a MobilePriceResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.MobilePriceResponse;

public class MobilePriceParser extends BaseParser<MobilePriceResponse> {

	@Override
	public MobilePriceResponse parse(String response) {
		MobilePriceResponse mResponse = new MobilePriceResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// price stays text: a numeric JSON value comes back as its string form, and a missing key
		// gives null.
		mResponse.price = object.getString("price");
		return mResponse;
	}

}
