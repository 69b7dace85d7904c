/*
 * Maps the upload reply's JSON fields errCode, msg, result and headPhoto onto an
 * UpLoadingImageResponse.
 */
package com.tortalia.shafamoviedx.uploadimage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.parser.BaseParser;

/**
 * 上传头像返回结果Parser：errCode、msg、result、headPhoto
 */
public class UpLoadingImageParser extends BaseParser<UpLoadingImageResponse> {

	@Override
	public UpLoadingImageResponse parse(String json) {
		UpLoadingImageResponse mResponse = new UpLoadingImageResponse();
		JSONObject object = JSON.parseObject(json);

		// fastjson's getIntValue yields 0 for a missing key, so a reply without errCode or result
		// reads as 0.
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		mResponse.result = object.getIntValue("result");
		mResponse.headPhoto = object.getString("headPhoto");

		return mResponse;
	}

}
