/*
 * Wraps one NoHttp RequestQueue, made on first use with NoHttp.newRequestQueue(3), behind a shared
 * HttpQueue instance. Adds and sign-based cancels are forwarded to that queue, so every caller
 * using newHttpQueue shares the same queue and cancel signs.
 */
package com.tortalia.chaoyu.net;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class HttpQueue {

    public static HttpQueue mHttpQueue;

    /**
     * Stays null until getRequestQueue first runs; every method reaches the queue through that
     * getter.
     */
    RequestQueue requestQueue;

    /**
     * The public constructor still allows separate instances, each of which would build its own
     * queue.
     */
    public HttpQueue() {
    }

    public static HttpQueue newHttpQueue() {
        if (mHttpQueue == null) {
            mHttpQueue = new HttpQueue();
        }

        return mHttpQueue;
    }

    public void add(int i, StringRequest request, OnResponseListener onResponseListener) {
        getRequestQueue().add(i, request, onResponseListener);
    }

    public void add(StringRequest request, OnResponseListener onResponseListener) {
        // Uses 0 as the what value, so a listener can't tell these requests apart by what.
        getRequestQueue().add(0, request, onResponseListener);
    }

    /**
     * Cancels requests whose cancel sign matches t; RequestTask calls this with its tag just
     * before each add, so a newer request replaces an older pending one.
     */
    public void cancel(Object t) {
        getRequestQueue().cancelBySign(t);
    }

    public void cancelAll() {
        getRequestQueue().cancelAll();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = NoHttp.newRequestQueue(3);
        return requestQueue;
    }
}
