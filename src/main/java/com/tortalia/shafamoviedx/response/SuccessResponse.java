/*
 * Carries the base status and an items list of OrderSuccessBean entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.OrderSuccessBean;

import java.util.List;

public class SuccessResponse extends BaseResponse {

    public List<OrderSuccessBean> items;
}
