/*
 * Reads a reply into a PhoneLoginResponse, copying errCode and msg and filling a new
 * PhoneLoginBean from four top-level keys.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PhoneLoginBean;
import com.tortalia.shafamoviedx.response.PhoneLoginResponse;

public class PhoneLoginParser extends BaseParser<PhoneLoginResponse> {

	@Override
	public PhoneLoginResponse parse(String response) {
		PhoneLoginResponse mResponse = new PhoneLoginResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		mResponse.loginBean = new PhoneLoginBean();
		// All four values are read with getString, so a number such as isVip 1 is stored as the
		// text 1, and a missing key as null.
		mResponse.loginBean.setResult(object.getString("result"));
		mResponse.loginBean.setUserid(object.getString("userid"));
		mResponse.loginBean.setToken(object.getString("token"));
		mResponse.loginBean.setIsVip(object.getString("isVip"));
		
		return mResponse;
	}

}
