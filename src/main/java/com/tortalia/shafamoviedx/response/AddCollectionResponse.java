/*
 * Adds an integer result to the inherited code and msg status.
 */
package com.tortalia.shafamoviedx.response;

/**
 * 添加收藏返回数据
 */
public class AddCollectionResponse extends BaseResponse {

        public int result;

}
