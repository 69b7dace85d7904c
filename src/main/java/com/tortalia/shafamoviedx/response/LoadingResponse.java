/*
 * Holds an integer num and a LoadingBean list that starts empty, so it is not null unless
 * reassigned.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.LoadingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 开机广告返回类
 */
public class LoadingResponse extends BaseResponse {

    public int num;

    public List<LoadingBean> loadbeans = new ArrayList<LoadingBean>();

}
