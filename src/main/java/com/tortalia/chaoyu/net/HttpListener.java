/*
 * Turns NoHttp string responses into one of two callbacks, onSuccess or onError, which subclasses
 * override. A successful response body is decoded with the same key bytes used to encode requests,
 * parsed into an HttpResponse envelope, and its code and data decide which callback runs.
 * Transport failures are mapped to onError with a short message.
 */
package com.tortalia.chaoyu.net;

import android.text.TextUtils;
import android.util.Log;

import com.tortalia.chaoyu.utils.JSONUtils;
import com.tortalia.chaoyu.utils.StringUtils;
import com.google.gson.JsonElement;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

public class HttpListener implements OnResponseListener<String> {

    final private String TAG = this.getClass().getName();

    /**
     * Server error codes are reported as this base minus the code: a server code of 5 becomes
     * -2005, and -3 becomes -1997.
     */
    private final int START_SERVER_CODE = -2000;

    @Override
    public void onStart(int what) {

    }

    /**
     * Order matters: decoding must precede parsing, and the code is checked before data, so an
     * error reply carrying data still goes to onError.
     */
    @Override
    @Deprecated
    public void onSucceed(int what, Response<String> response) {

        Log.i(TAG, "--->UN 请求结果解密前数据:");
        Log.i(TAG, response.get());
        // Uses the same key bytes as the encode call in HttpRequest.defineRequestBody, so both
        // sides must change together.
        String data = StringUtils.decode_base64_des(response.get(), "CHANGEME".getBytes());

        Log.i(TAG, "===>UN 请求结果解密后数据：");
        Log.i(TAG, TextUtils.isEmpty(data) ? "null" : data);

        HttpResponse httpResult = JSONUtils.fromJson(data, HttpResponse.class);

        // A missing envelope stops processing here with NONE_RESULT, so later steps never see a
        // null httpResult.
        if (httpResult == null) {
            onError(what, HttpException.NONE_RESULT.getCode(), HttpException.NONE_RESULT.getMessage());
            return;
        }

        if (httpResult.getCode() != 0) {
            int code = START_SERVER_CODE - httpResult.getCode();
            String errorMsg = httpResult.getMsg();
            onError(what, code, errorMsg);
        } else {
            JsonElement ele = httpResult.getData();
            // A JSON null data value is treated like an absent one, so onSuccess is called only
            // with a non-null, non-JsonNull element.
            if (ele == null || ele.isJsonNull()) {
                onError(what, HttpException.NONE_DATAS.getCode(), HttpException.NONE_DATAS.getMessage());
            } else {
                onSuccess(what, ele, httpResult.getMsg());
            }
        }
    }

    /**
     * Empty hooks; subclasses override onSuccess and onError to receive the outcomes worked out in
     * onSucceed and onFailed.
     */
    public void onSuccess(int what, JsonElement ele, String msg) {

    }

    public void onSuccess2(int what, JsonElement ele, String msg) {

    }

    @Override
    @Deprecated
    public void onFailed(int what, Response<String> response) {
        response.getException().printStackTrace();
        // Timeouts and network errors get their own text; any other exception reuses the
        // NONE_RESULT message, and all three use the DEFAULT code.
        if (response.getException() instanceof TimeoutError)
            onError(what, HttpException.DEFAULT.getCode(), "请求超时");
        else if (response.getException() instanceof NetworkError) {
            onError(what, HttpException.DEFAULT.getCode(), "网络异常");
        } else
            onError(what, HttpException.DEFAULT.getCode(), HttpException.NONE_RESULT.getMessage());
    }

    @Override
    public void onFinish(int what) {

    }

    public void onError(int what, int code, String error) {

    }
}
