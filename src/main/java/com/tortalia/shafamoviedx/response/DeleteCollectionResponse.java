/*
 * Adds one integer result to the base code and message.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 删除收藏返回数据
 */
public class DeleteCollectionResponse extends BaseResponse{

    public int result;

}
