/*
 * Reads the status fields and the pageBean.recordList array of a reply into MobileMoviesResponse,
 * with one PianKuMovieTypeBean per element.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PianKuMovieTypeBean;
import com.tortalia.shafamoviedx.response.MobileMoviesResponse;

public class MobileMoviesParser extends BaseParser<MobileMoviesResponse> {

	@Override
	public MobileMoviesResponse parse(String response) {
		MobileMoviesResponse mResponse = new MobileMoviesResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// Only recordList is taken from pageBean; its paging counts are not copied.
		JSONObject pageObject = object.getJSONObject("pageBean");
		JSONArray mRecodArray = pageObject.getJSONArray("recordList");
		// Binding matches element keys to PianKuMovieTypeBean properties, and unmatched keys are
		// skipped.
		mResponse.mobileMoviesList = JSON.parseArray(mRecodArray.toString(), PianKuMovieTypeBean.class);
		return mResponse;
	}

}
