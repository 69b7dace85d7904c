/*
 * Wraps one DetailMovieBean, which is null until assigned, with the base status.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.DetailMovieBean;

/**
 * 电影详情返回类
 */
public class MovieDetailResponse extends BaseResponse {

    public DetailMovieBean bean;


}
