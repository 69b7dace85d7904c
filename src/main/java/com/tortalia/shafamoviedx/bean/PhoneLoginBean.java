/*
 * Holds a login response: an error code, result, user id, token and VIP flag, all strings with
 * getter and setter pairs and no logic. Success is found by comparing result with "0", and the VIP
 * flag by equals("1"). With that test, a null isVip reads as not VIP.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 登录结果（手机、QQ、微博、微信登录及静默登录共用）：errCode、result（"0" 成功）、
 * userid、token、isVip。
 */
public class PhoneLoginBean {

    private String errCode;
    private String result;//登录结果 "0"成功
    private String userid;//用户id
    private String token;//登录令牌
    private String isVip;//"1"是VIP

    public PhoneLoginBean() {
        super();
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
