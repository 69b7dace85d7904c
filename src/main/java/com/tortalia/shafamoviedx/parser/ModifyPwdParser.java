/*
 * Reads the errCode and msg of a reply into a ModifyPwdResponse and writes both to the Android
 * log.
 */
package com.tortalia.shafamoviedx.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.ModifyPwdResponse;

public class ModifyPwdParser extends BaseParser<ModifyPwdResponse> {

	@Override
	public ModifyPwdResponse parse(String response) {
		ModifyPwdResponse mResponse = new ModifyPwdResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		
		// Writes code,msg at info level under tag aaa111; with both keys missing this prints
		// 0,null.
		Log.i("aaa111", mResponse.code+","+mResponse.msg);
		return mResponse;
	}

}
