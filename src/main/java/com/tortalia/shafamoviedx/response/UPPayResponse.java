/*
 * Adds a single string field, tn, to the base status.
 */
package com.tortalia.shafamoviedx.response;

public class UPPayResponse extends BaseResponse {

    public String tn;
}
