/*
 * Carries an order-creation result: an error code string and an order number. Neither value is
 * checked or converted here.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 创建订单（购买VIP或单片）的返回：errCode "0" 成功，"-1" 令牌过期；orderId 订单号。
 */
public class BuyVipInfo {

    private String errCode;
    private String orderId;//订单号

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
