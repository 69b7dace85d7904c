/*
 * Carries two integers, result and status, beside the base status.
 */
package com.tortalia.shafamoviedx.response;

public class IsPayResponse extends BaseResponse {

    public int result;
    public int status;
}
