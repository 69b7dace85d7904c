/*
 * Carries the base status and a myfavoriteList of MyFavoriteBean items.
 */
package com.tortalia.shafamoviedx.response;

import com.tortalia.shafamoviedx.bean.MyFavoriteBean;

import java.util.List;

public class MyFavoriteResponse extends BaseResponse {

    public List<MyFavoriteBean> myfavoriteList;
}
