/*
 * Stand-in for the NoHttp client: the failure when the connection or a read timed out.
 */
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
