/*
 * Adds an orderid string to the inherited code and msg.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 下单时的数据
 */
public class OrderResponse extends BaseResponse {

    public String orderid;
}
