/*
 * Holds one order in progress: the package id, name and price as strings, the order number, and an
 * int payment type. It is a mutable record filled field by field through setters, so every field
 * needed must be set before it is read. payType defaults to 0 when never set.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 正在支付的套餐订单（保存在 SofaApplication.orderBean）。
 */
public class OrderBean {

    private String packageid;//套餐id
    private String packagename;//套餐名称
    private String pakageprice;//套餐价格
    private String orderId;//订单号
    private int payType;//支付类型

    public OrderBean() {
        super();
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPakageprice() {
        return pakageprice;
    }

    public void setPakageprice(String pakageprice) {
        this.pakageprice = pakageprice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
