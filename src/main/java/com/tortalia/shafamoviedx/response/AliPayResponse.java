/*
 * Adds a string result, rather than an integer one, to the base status.
 */
package com.tortalia.shafamoviedx.response;

public class AliPayResponse extends BaseResponse {

        public String result;
}
