/*
 * Copies errCode, msg and orderId from a reply into an OrderResponse.
 */
package com.tortalia.shafamoviedx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.response.OrderResponse;

public class OrderParser extends BaseParser<OrderResponse> {

	@Override
	public OrderResponse parse(String response) {
		OrderResponse mResponse = new OrderResponse();
		JSONObject object = JSON.parseObject(response);
		mResponse.code = object.getIntValue("errCode");
		mResponse.msg = object.getString("msg");
		// The JSON key orderId fills the field orderid; a numeric id arrives as its text.
		mResponse.orderid = object.getString("orderId");
		return mResponse;
	}

}
