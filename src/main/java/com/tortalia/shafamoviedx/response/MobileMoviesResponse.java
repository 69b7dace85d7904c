/*
 * Carries the base status and a list of PianKuMovieTypeBean entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PianKuMovieTypeBean;

import java.util.List;

public class MobileMoviesResponse extends BaseResponse {

    public List<PianKuMovieTypeBean> mobileMoviesList;
}
