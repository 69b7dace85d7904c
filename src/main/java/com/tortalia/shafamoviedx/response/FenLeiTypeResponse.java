/*
 * Groups options in four lists: Age, Category and Lang hold PianKuMovieTypeBean items, while
 * Navigation holds PianKuMovieTopTypeBean items; all four are null until assigned.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PianKuMovieTopTypeBean;
import com.tortalia.shafamoviedx.bean.PianKuMovieTypeBean;

import java.util.List;

/**
 * 分类信息返回类
 */
public class FenLeiTypeResponse extends BaseResponse {

    public List<PianKuMovieTypeBean> Age;
    public List<PianKuMovieTypeBean> Category;
    public List<PianKuMovieTypeBean> Lang;
    public List<PianKuMovieTopTypeBean> Navigation;

}
