/*
 * Response type that adds only a serialization id to BaseResponse.
 */
package com.tortalia.shafamoviedx.uploadimage;

import com.tortalia.shafamoviedx.response.BaseResponse;

public class PublishResponse extends BaseResponse {
	private static final long serialVersionUID = -7280159653638982409L;

}
