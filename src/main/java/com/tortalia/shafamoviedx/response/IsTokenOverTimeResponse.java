package com.tortalia.shafamoviedx.response;

/**
 * 判断Token过期
 */
public class IsTokenOverTimeResponse extends BaseResponse {
}
