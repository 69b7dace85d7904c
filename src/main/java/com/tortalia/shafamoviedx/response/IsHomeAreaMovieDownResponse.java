/*
 * Base status plus one integer result, which is zero unless assigned.
 */
package com.tortalia.shafamoviedx.response;

public class IsHomeAreaMovieDownResponse extends BaseResponse {

    public int result;

}
