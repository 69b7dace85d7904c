/*
 * Response type carrying an integer result and a headPhoto string.
 */
package com.tortalia.shafamoviedx.uploadimage;

import com.tortalia.shafamoviedx.response.BaseResponse;

public class UpLoadingImageResponse extends BaseResponse{
	
	public int result;
	public String headPhoto;
}
