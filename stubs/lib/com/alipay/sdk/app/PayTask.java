/*
 * Stand-in for the Alipay payment SDK: only the members this app calls. Nothing is ever paid:
 * every order comes back as cancelled by the user (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order orderInfo. Returns the result string
     * "resultStatus={...};memo={...};result={...}"; here always status 6001 (cancelled).
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
