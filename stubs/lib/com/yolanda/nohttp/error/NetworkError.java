/*
 * Stand-in for the NoHttp client: the failure when no answer could be had from the server (no
 * network, unknown host, refused or broken connection).
 */
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
