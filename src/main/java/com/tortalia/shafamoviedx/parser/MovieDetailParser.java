/*
 * Parses a reply twice: once as a generic object for errCode and msg, and once as a whole into
 * DetailMovieBean.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.DetailMovieBean;
import com.tortalia.shafamoviedx.response.MovieDetailResponse;

public class MovieDetailParser extends BaseParser<MovieDetailResponse> {

	@Override
	public MovieDetailResponse parse(String response) {
		MovieDetailResponse mResponse = new MovieDetailResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// The full text, not a sub-object, is bound here, so DetailMovieBean properties map from
		// top-level keys.
		mResponse.bean = JSON.parseObject(response, DetailMovieBean.class);
		return mResponse;
	}

}
