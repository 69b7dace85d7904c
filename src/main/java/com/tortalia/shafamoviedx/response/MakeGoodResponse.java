/*
 * Declares no fields, so only the inherited code and msg apply.
 */
package com.tortalia.shafamoviedx.response;

public class MakeGoodResponse extends BaseResponse {
}
