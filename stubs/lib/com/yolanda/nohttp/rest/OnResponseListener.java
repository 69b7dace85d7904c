/*
 * Stand-in for the NoHttp client: the listener of a queued request, only the members this app calls.
 * All calls arrive on the main thread: onStart, then onSucceed or onFailed, then onFinish. A
 * cancelled request gets no further call.
 */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    /** response.getException() tells why; response.get() is null. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
