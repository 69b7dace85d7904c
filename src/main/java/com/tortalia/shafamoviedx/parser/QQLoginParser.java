/*
 * Reads a reply into a QQLoginResponse, copying errCode and msg and filling a new PhoneLoginBean,
 * the same bean type the phone and Sina parsers use.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.PhoneLoginBean;
import com.tortalia.shafamoviedx.response.QQLoginResponse;

public class QQLoginParser extends BaseParser<QQLoginResponse> {

	@Override
	public QQLoginResponse parse(String response) {
		QQLoginResponse mResponse = new QQLoginResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		mResponse.qqLoginBean = new PhoneLoginBean();
		// Each value is taken with getString, so a numeric userid becomes its text and a missing
		// key stays null.
		mResponse.qqLoginBean.setResult(object.getString("result"));
		mResponse.qqLoginBean.setUserid(object.getString("userid"));
		mResponse.qqLoginBean.setToken(object.getString("token"));
		mResponse.qqLoginBean.setIsVip(object.getString("isVip"));
		
		return mResponse;
	}

}
