/*
 * Stores a VIP status response as two strings. endTime is kept unparsed, so any date or
 * empty-value check happens in the caller.
 */
package com.tortalia.shafamoviedx.bean;

/**
 * 用户VIP信息：errCode，endTime 会员到期时间（空或 "null" 表示不是会员）。
 */
public class VipInfoBean {

    private String errCode;
    private String endTime;//会员到期时间

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
