/*
 * Adds countSize, an integer count, to the base status fields.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 留言数目返回类
 */
public class CommentSizeResponse extends BaseResponse {

    public int countSize;

}
