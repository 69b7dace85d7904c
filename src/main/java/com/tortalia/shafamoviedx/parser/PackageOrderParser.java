/*
 * Copies errCode, msg, result and orderId from a reply into a PackageOrderResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.PackageOrderResponse;

public class PackageOrderParser extends BaseParser<PackageOrderResponse> {

	@Override
	public PackageOrderResponse parse(String response) {
		PackageOrderResponse mResponse = new PackageOrderResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// result is an int that defaults to 0 when absent, while orderId below stays null when
		// absent.
		mResponse.result = object.getIntValue("result");
		mResponse.orderId = object.getString("orderId");
		return mResponse;
	}

}
