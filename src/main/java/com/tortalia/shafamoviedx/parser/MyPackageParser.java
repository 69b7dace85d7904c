/*
 * Reads the errCode, msg and top-level list array of a reply into MyPackageResponse, with one
 * MyPackageBean per element.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.MyPackageBean;
import com.tortalia.shafamoviedx.response.MyPackageResponse;

public class MyPackageParser extends BaseParser<MyPackageResponse> {

	@Override
	public MyPackageResponse parse(String response) {
		MyPackageResponse mResponse = new MyPackageResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		JSONArray mRecodArray = object.getJSONArray("list");
		// Here the list is not nested under pageBean, unlike the paged parsers; a reply without
		// list fails at toString.
		mResponse.mypackageList = JSON.parseArray(mRecodArray.toString(), MyPackageBean.class);
		return mResponse;
	}

}
