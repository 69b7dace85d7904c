/*
 * Carries the base status and a recordList of PianhuaBean entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PianhuaBean;

import java.util.List;

public class PianhuaResponse extends BaseResponse {

    public List<PianhuaBean> recordList;
}
