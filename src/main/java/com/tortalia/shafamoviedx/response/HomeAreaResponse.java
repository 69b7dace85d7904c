/*
 * Carries the base status and a homeAreaList of HomeAreaBean entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.HomeAreaBean;

import java.util.List;

/**
 * 首页区域大片返回类
 */
public class HomeAreaResponse extends BaseResponse {

    public List<HomeAreaBean> homeAreaList;

}
