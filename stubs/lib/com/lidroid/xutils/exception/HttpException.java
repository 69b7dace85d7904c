/*
 * Stand-in for the xUtils 2.x HTTP client: the failure passed to RequestCallBack.onFailure, only the
 * members this app calls.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    /**
     * @param exceptionCode the HTTP status of a non-2xx answer, or 0 when no answer arrived
     */
    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
