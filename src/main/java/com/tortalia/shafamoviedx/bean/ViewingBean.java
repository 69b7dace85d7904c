/*
 * Holds a viewing voucher list response: a status code and a list of vouchers. Each voucher is a
 * nested static class with a receive code and an id, all plain strings with getters and setters.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 我的观影券：errCode、viewingList。
 */
public class ViewingBean {

    private String errCode;
    /**
     * Null until setViewingList is called, so callers must check for null before iterating.
     */
    private List<Viewing> viewingList;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public List<Viewing> getViewingList() {
        return viewingList;
    }

    public void setViewingList(List<Viewing> viewingList) {
        this.viewingList = viewingList;
    }

    /**
     * 一张观影券
     */
    public static class Viewing {
        private String receiveCode;//领取码
        private String evcnId;//券id

        public String getReceiveCode() {
            return receiveCode;
        }

        public void setReceiveCode(String receiveCode) {
            this.receiveCode = receiveCode;
        }

        public String getEvcnId() {
            return evcnId;
        }

        public void setEvcnId(String evcnId) {
            this.evcnId = evcnId;
        }
    }
}
