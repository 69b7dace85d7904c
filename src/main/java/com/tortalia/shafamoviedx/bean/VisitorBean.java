package com.tortalia.shafamoviedx.bean;

/**
 * 游客登录（按设备号取用户id）的返回：errCode、result 为 "0" 表示成功，userid、token、isVip。
 */
public class VisitorBean {

    private String errCode;
    private String result;
    private String userid;//用户id
    private String token;//登录令牌
    private String isVip;//"1"是VIP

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
