/*
 * One page of MyDemandBean records, with the page count, page size and total record count.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.MyDemandBean;

import java.util.List;

public class MyDemandResponse extends BaseResponse {

    public int pageCount;
    public int pageSize;
    public int recordCount;
    public List<MyDemandBean> recordList;
}
