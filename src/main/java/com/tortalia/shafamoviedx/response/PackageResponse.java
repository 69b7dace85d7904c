/*
 * Carries the base status and a packageList of PackageBean entries.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.PackageBean;

import java.util.List;

public class PackageResponse extends BaseResponse {

    public List<PackageBean> packageList;

}
