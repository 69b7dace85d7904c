/*
 * An empty type with only a no-arg constructor. A list of it can be counted but holds no values.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 消息列表接口（OPT_MESSAGELIST）pageBean.recordList 的元素。
 * 目前没有任何代码读取它的内容，所以不声明字段。
 */
public class MessageListBean {

    public MessageListBean() {
        super();
    }
}
