/*
 * Stand-in for the xUtils 2.x HTTP client: the request listener, only the members this app calls.
 * Every call arrives on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /**
     * @param total       byte count of the whole body, -1 when the server did not say
     * @param current     bytes moved so far
     * @param isUploading true while the request body is sent, false while the answer is read
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Called once after HttpHandler.cancel() stopped a request that had not finished. */
    public void onCancelled() {
    }
}
