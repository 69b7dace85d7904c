/*
 * Stand-in for the xUtils 2.x HTTP client: a successful answer, only the members this app calls.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /** The body as text for send(), the written file for download(). */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
