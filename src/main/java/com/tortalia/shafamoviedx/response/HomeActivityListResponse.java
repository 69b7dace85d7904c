/*
 * Holds two image strings, Img and ImgUrl, alongside a list of ActivityDetailBean entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.ActivityDetailBean;

import java.util.List;

/**
 * 首页热门活动
 */
public class HomeActivityListResponse extends BaseResponse {

    public String Img;
    public String ImgUrl;
    public List<ActivityDetailBean> activityList;

}
