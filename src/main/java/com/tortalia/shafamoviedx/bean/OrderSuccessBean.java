/*
 * An empty type with only a no-arg constructor, so records mapped into it keep no values.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 支付成功详情接口（OPT_PAYSUCCESS）"items" 的元素。
 * 目前没有任何代码读取它的内容，所以不声明字段。
 */
public class OrderSuccessBean {

    public OrderSuccessBean() {
        super();
    }
}
