/*
 * Carries the base status plus an activity list that is null until assigned.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.ActivityListBean;

import java.util.List;

/**
 * 活动列表返回类
 */
public class ActivityResponse extends BaseResponse {

    public List<ActivityListBean> activityList;

}
