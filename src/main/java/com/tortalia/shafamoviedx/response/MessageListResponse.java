/*
 * One page of MessageListBean items, with the total pages, page size and total record count.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.MessageListBean;

import java.util.List;

/**
 * 消息列表返回类
 */
public class MessageListResponse extends BaseResponse {

    public int pageCount;
    public int pageSize;
    public int recordCount;
    public List<MessageListBean> recordList;

}
