/*
 * Holds one activity's details; the bean is created with the response, so it is not null unless
 * reassigned.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.ActivityDetailBean;

/**
 * 活动详情返回类
 */
public class ActivityDetailResponse extends BaseResponse {

    public ActivityDetailBean activityDetailBean = new ActivityDetailBean();

}
