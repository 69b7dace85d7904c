package com.tortalia.shafamoviedx.bean;

/**
 * 服务器签好名的支付宝订单（由 AlipayPullXML 从 XML 解析）：content 订单串，sign 签名，
 * is_success 为 "T" 表示签名成功。
 */
public class SignedOrderInfo {

    private String content;//订单信息
    private String sign;//签名
    private String is_success;//"T"成功

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }
}
