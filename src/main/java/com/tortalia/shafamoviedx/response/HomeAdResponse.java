/*
 * Carries the base status and a homeAdList of HomeTopMovieInfo entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.HomeTopMovieInfo;

import java.util.List;

/**
 * 首页热播电影返回类
 */
public class HomeAdResponse extends BaseResponse {

    public List<HomeTopMovieInfo> homeAdList;

}
