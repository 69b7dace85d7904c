package com.tortalia.shafamoviedx.bean;

/**
 * 本地视频条目（AbstructProvider.getList() 的元素）。
 * 目前没有任何代码读取它的内容，所以不声明字段。
 */
public class LocalVideoBean {

    public LocalVideoBean() {
        super();
    }
}
