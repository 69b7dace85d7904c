/*
 * An empty Serializable type with only a no-arg constructor, so an instance writes out carrying no
 * fields.
 */
package com.tortalia.shafamoviedx.bean;

import java.io.Serializable;

/**
 * UserInfo.boxList 的元素（选票的币种）。UserInfo 会被序列化保存，所以这里也是 Serializable。
 * 目前没有任何代码读取它的内容，所以不声明字段。
 */
@SuppressWarnings("serial")
public class MyBoxBean implements Serializable {

    public MyBoxBean() {
        super();
    }
}
