/*
 * Base status plus an integer result, which is zero unless assigned.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 反馈返回类
 */
public class SuggestionResponse extends BaseResponse {
    public int result;

}
