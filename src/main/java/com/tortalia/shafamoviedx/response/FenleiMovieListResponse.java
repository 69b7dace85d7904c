/*
 * One page of PianKuMovieBean results, with the page count, page size and total record count.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PianKuMovieBean;

import java.util.List;

/**
 * 分类电影列表返回类
 */
public class FenleiMovieListResponse extends BaseResponse {

    public int pageCount;
    public int pageSize;
    public int recordCount;
    public List<PianKuMovieBean> recordList;

}
