/*
 * Holds a poster-list response: an error code and message as strings and a list of image
 * addresses. Each stays null until set, so check errCode and null before iterating poster.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 影片海报列表：errCode、msg、poster（海报图片地址）。
 */
public class MoviePosterBean {

    private String errCode;
    private String msg;
    private List<String> poster;//海报地址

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

    public List<String> getPoster() {
        return poster;
    }

    public void setPoster(List<String> poster) {
        this.poster = poster;
    }
}
