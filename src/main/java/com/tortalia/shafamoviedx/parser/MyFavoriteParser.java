/*
 * Reads the errCode, msg and top-level list array of a reply into MyFavoriteResponse as
 * MyFavoriteBean objects.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.MyFavoriteBean;
import com.tortalia.shafamoviedx.response.MyFavoriteResponse;

public class MyFavoriteParser extends BaseParser<MyFavoriteResponse> {

	@Override
	public MyFavoriteResponse parse(String response) {
		MyFavoriteResponse mResponse = new MyFavoriteResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		JSONArray mRecodArray = object.getJSONArray("list");
		// The list is re-serialized and bound per element. An empty array gives an empty list, and
		// a missing one throws at toString.
		mResponse.myfavoriteList = JSON.parseArray(mRecodArray.toString(), MyFavoriteBean.class);
		return mResponse;
	}

}
