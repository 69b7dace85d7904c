/*
 * Stand-in for the UnionPay payment plug-in helper: only the members this app calls. The plug-in
 * is never installed, so nothing is ever paid.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** startPay result: the UnionPay plug-in is not installed. */
    private static final int PLUGIN_NOT_FOUND = -1;

    /** Starts paying the transaction tn; always answers that the plug-in is not installed. */
    public static int startPay(Context context, String spId, String sysProvider, String tn,
            String mode) {
        return PLUGIN_NOT_FOUND;
    }

    /** There is no plug-in to install; returns false. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
