/*
 * Carries the base status and a recordList of CainixihuanBean entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.CainixihuanBean;

import java.util.List;

public class CainixihuanResponse extends BaseResponse {

    public List<CainixihuanBean> recordList;
}
