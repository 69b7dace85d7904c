/*
 * Keeps one lazily created AliPay instance and stores whichever context was passed on the latest
 * getInstance call.
 */
package com.tortalia.alipay;

import android.content.Context;

public class AliPay {

    private static Context mContext;
    private static AliPay alipay;

    public static AliPay getInstance(Context context) {
        mContext = context;
        if (alipay == null) {
            alipay = new AliPay();
        }
        return alipay;
    }

}
