/*
 * Stand-in for the WeChat open SDK (payment): the app's handle on WeChat, only the members this
 * app calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Hands an intent that WeChat may have sent to handler. The handler is also where the answer
     * to a later sendReq is delivered.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
