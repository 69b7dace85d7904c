/*
 * Holds the integer result that VerifyCodeParser reads, which is 0 when absent.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 手机验证码返回类
 */
public class VerifyCodeResponse extends BaseResponse{

    public int result;
}
