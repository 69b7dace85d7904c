package com.tortalia.shafamoviedx.response;

/**
 * 发表留言返回类
 */
public class PublishCommentResponse extends BaseResponse {
}
