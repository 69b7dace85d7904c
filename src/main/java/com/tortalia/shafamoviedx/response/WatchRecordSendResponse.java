/*
 * Keeps result as a string, which WatchRecordSendParser sets from the reply.
 */
package com.tortalia.shafamoviedx.response;

public class WatchRecordSendResponse extends BaseResponse {

    public String result;
}
