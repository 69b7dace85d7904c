/*
 * Filled by WaitForPayParser with the page totals and WaitForPayBean records taken from the
 * reply's pageBean object.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.WaitForPayBean;

import java.util.List;

public class WaitForPayResponse extends BaseResponse {


    public int pageCount;
    public int pageSize;
    public int recordCount;
    public List<WaitForPayBean> recordList;

}
