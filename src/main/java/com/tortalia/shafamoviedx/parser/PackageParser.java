/*
 * Reads the errCode, msg and list array of a reply into PackageResponse as PackageBean objects.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PackageBean;
import com.tortalia.shafamoviedx.response.PackageResponse;

public class PackageParser extends BaseParser<PackageResponse> {

	@Override
	public PackageResponse parse(String response) {
		PackageResponse mResponse = new PackageResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		JSONArray mListArray = object.getJSONArray("list");
		// Binding matches each element's keys to PackageBean properties; a null list array makes
		// toString throw before binding.
		mResponse.packageList = JSON.parseArray(mListArray.toString(), PackageBean.class);
		return mResponse;
	}

}
