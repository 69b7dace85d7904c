/*
 * Holds a payment response: an error code, a message, and a PayResult carrying app, partner,
 * prepay, nonce, timestamp and signature strings.
 */
package com.tortalia.shafamoviedx.bean;

public class WXPayBean {
  private String errCode;
  private PayResult result;
  private String msg;

  public class PayResult{
 private String appId;
 private String partnerId;
 private String prepayId;
 private String nonceStr;
 private String timeStamp;
 private String sign;
  }
}
