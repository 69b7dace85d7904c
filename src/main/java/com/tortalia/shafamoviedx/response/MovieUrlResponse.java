/*
 * Holds an integer sourceType and a url string beside the status.
 */
package com.tortalia.shafamoviedx.response;

public class MovieUrlResponse extends BaseResponse {

    public int sourceType;
    public String url;
}
