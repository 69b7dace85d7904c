/*
 * Copies errCode, msg and url from a reply object into a MessageDetailResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.MessageDetailResponse;

public class MessageDetailParser extends BaseParser<MessageDetailResponse> {

	@Override
	public MessageDetailResponse parse(String response) {
		MessageDetailResponse mResponse = new MessageDetailResponse();
		JSONObject object = JSON.parseObject(response);
		
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// getString returns null for a missing url and the text form of a non-string value.
		mResponse.url = object.getString("url");
		
		return mResponse;
	}

}
