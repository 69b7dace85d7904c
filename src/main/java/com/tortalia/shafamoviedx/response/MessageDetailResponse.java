/*
 * Adds a single url string to the base status fields.
 */
package com.tortalia.shafamoviedx.response;

public class MessageDetailResponse extends BaseResponse {

    public String url;

}
