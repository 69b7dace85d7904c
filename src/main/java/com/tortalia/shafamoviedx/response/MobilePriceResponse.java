/*
 * Holds price as a string rather than a number, beside the status.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 手机电影价格
 */
public class MobilePriceResponse extends BaseResponse {

    public String price;

}
