/*
 * Declares no fields, so an instance holds no data.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 活动列表接口（OPT_ACTIVITY）"list" 的元素。
 * 目前没有任何代码读取它的内容，所以不声明字段。
 */
public class ActivityListBean {

    public ActivityListBean() {
        super();
    }
}
