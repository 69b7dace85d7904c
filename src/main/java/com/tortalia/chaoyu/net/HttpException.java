/*
 * An enum, not a Throwable, despite its name. Each constant pairs a fixed negative code with a
 * user-facing message, and getMessage returns that text.
 */
package com.tortalia.chaoyu.net;

/**
 * 客户端一侧的请求错误码（服务端错误码由 HttpListener 换算为 START_SERVER_CODE - code）。
 */
public enum HttpException {

    DEFAULT(-1000, "请求失败"),
    NONE_RESULT(-1001, "服务器返回数据异常"),
    NONE_DATAS(-1002, "暂无数据");

    private final int code;
    private final String message;

    HttpException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
