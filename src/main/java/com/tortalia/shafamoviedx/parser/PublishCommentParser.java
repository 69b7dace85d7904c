/*
 * Reads only errCode and msg from a reply into a PublishCommentResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.PublishCommentResponse;

public class PublishCommentParser extends BaseParser<PublishCommentResponse> {

	@Override
	public PublishCommentResponse parse(String response) {
		PublishCommentResponse mResponse = new PublishCommentResponse();
		JSONObject object = JSON.parseObject(response);
		// errCode reads 0 when absent and msg stays null; no other key is read.
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		return mResponse;
	}

}
