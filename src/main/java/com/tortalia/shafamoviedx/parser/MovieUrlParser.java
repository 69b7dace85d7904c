/*
 * Copies errCode, msg, url and sourceType from a reply into a MovieUrlResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.MovieUrlResponse;

public class MovieUrlParser extends BaseParser<MovieUrlResponse> {

	@Override
	public MovieUrlResponse parse(String response) {
		MovieUrlResponse mResponse = new MovieUrlResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		mResponse.url = object.getString("url");
		// sourceType is read as an int and falls back to 0 when absent, the same as a sent 0.
		mResponse.sourceType = object.getIntValue("sourceType");
		
		return mResponse;
	}

}
