/*
 * Stand-in for the NoHttp client: the outcome of a request, only the members this app calls.
 */
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The answer body; null for a failed request. */
    public T get() {
        return result;
    }

    /**
     * Why the request failed: a TimeoutError, a NetworkError, or a plain Exception naming the
     * status when the server answered with a non-2xx status. Null for a successful request.
     */
    public Exception getException() {
        return exception;
    }
}
