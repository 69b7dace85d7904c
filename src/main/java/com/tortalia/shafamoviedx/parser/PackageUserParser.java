/*
 * Copies errCode, msg, isPackageUser and endTime from a reply into a PackageUserResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.PackageUserResponse;

public class PackageUserParser extends BaseParser<PackageUserResponse> {

	@Override
	public PackageUserResponse parse(String response) {
		PackageUserResponse mResponse = new PackageUserResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// The JSON key isPackageUser fills the field isPckageUser; it reads 0 when absent.
		mResponse.isPckageUser = object.getIntValue("isPackageUser");
		// endTime is kept as text.
		mResponse.endTime = object.getString("endTime");
		return mResponse;
	}

}
