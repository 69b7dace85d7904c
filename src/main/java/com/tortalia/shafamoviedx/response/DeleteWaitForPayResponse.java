/*
 * Base status plus an integer result; no other data is carried.
 */
package com.tortalia.shafamoviedx.response;

public class DeleteWaitForPayResponse extends BaseResponse {
    public int result;
}
