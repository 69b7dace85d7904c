/*
 * Adds one integer result to the inherited status fields.
 */
package com.tortalia.shafamoviedx.response;

public class LogoutResponse extends BaseResponse {

    public int result;
}
