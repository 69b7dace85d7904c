/*
 * The smallest response type: only an error code and a message, both strings that stay null when
 * not set.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 通用返回：errCode 和 msg（领取观影券等接口）。
 */
public class ResultBean {

    private String errCode;
    private String msg;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
