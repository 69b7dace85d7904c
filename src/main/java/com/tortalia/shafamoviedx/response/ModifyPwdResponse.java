/*
 * Besides the status, holds a list whose elements are ModifyPwdResponse objects themselves.
 */
package com.tortalia.shafamoviedx.response;

import java.util.List;

public class ModifyPwdResponse extends BaseResponse {
    public List<ModifyPwdResponse> myfavoriteList;
}
