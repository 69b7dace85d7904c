/*
 * Reads a reply into a SinaLoginResponse, copying errCode and msg and filling a new PhoneLoginBean
 * from result, userid, token and isVip.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PhoneLoginBean;
import com.tortalia.shafamoviedx.response.SinaLoginResponse;

public class SinaLoginParser extends BaseParser<SinaLoginResponse> {

	@Override
	public SinaLoginResponse parse(String response) {
		SinaLoginResponse mResponse = new SinaLoginResponse();
		JSONObject object = JSON.parseObject(response);
		
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// The bean is created before its setters run, so sinaLoginBean is never null once parse
		// returns.
		mResponse.sinaLoginBean = new PhoneLoginBean();
		// Values are copied as text via getString.
		mResponse.sinaLoginBean.setResult(object.getString("result"));
		mResponse.sinaLoginBean.setUserid(object.getString("userid"));
		mResponse.sinaLoginBean.setToken(object.getString("token"));
		mResponse.sinaLoginBean.setIsVip(object.getString("isVip"));
		return mResponse;
	}

}
