/*
 * Base status plus one integer result, which is zero unless assigned.
 */
package com.tortalia.shafamoviedx.response;

public class EditBirthResponse extends BaseResponse {

    public int result;
}
