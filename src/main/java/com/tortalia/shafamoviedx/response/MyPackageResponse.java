/*
 * Carries the base status and a mypackageList of MyPackageBean items.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.MyPackageBean;

import java.util.List;

public class MyPackageResponse extends BaseResponse {

    public List<MyPackageBean> mypackageList;

}
