/*
 * Gives the elements of a response list a type, though it holds nothing.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 待支付订单接口（OPT_WAITFORPAY）pageBean.recordList 的元素。
 * 目前没有任何代码读取它的内容，所以不声明字段。
 */
public class WaitForPayBean {

    public WaitForPayBean() {
        super();
    }
}
