/*
 * Copies errCode, msg and result from a reply into a PackagePayResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.PackagePayResponse;

public class PackagePayParser extends BaseParser<PackagePayResponse> {

	@Override
	public PackagePayResponse parse(String response) {
		PackagePayResponse mResponse = new PackagePayResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// Both errCode and result are read with getIntValue, so either reads 0 when its key is
		// absent.
		mResponse.result = object.getIntValue("result");
		return mResponse;
	}

}
