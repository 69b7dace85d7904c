/*
 * One page of comments: total pages, page size, total records and this page's CommentBean list.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.CommentBean;

import java.util.List;

/**
 * 留言列表返回类
 */
public class CommentResponse extends BaseResponse {

    public int pageCount;
    public int pageSize;
    public int recordCount;
    public List<CommentBean> recordList;

}
