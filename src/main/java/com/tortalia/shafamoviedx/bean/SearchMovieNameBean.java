/*
 * Holds an error code, a message and the list of film names used to match typed text. The list is
 * kept exactly as given, with no sorting or de-duplication, so duplicate names remain.
 */
package com.tortalia.shafamoviedx.bean;

import java.util.List;

/**
 * 全部影片名称（搜索时本地联想用）：errCode、msg、movieName。
 */
public class SearchMovieNameBean {

    private String errCode;
    private String msg;
    private List<String> movieName;//影片名称列表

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

    public List<String> getMovieName() {
        return movieName;
    }

    public void setMovieName(List<String> movieName) {
        this.movieName = movieName;
    }
}
