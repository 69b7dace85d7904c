package com.tortalia.shafamoviedx.response;

/**
 * 发送clientId返回类
 */
public class SendClientIdResponse extends BaseResponse {
}
