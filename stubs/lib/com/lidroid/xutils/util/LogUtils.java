/*
 * Stand-in for the xUtils 2.x log helper: only the members this app calls. Writes to android.util.Log
 * under the calling class's simple name.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(callerTag(), content);
    }

    private static String callerTag() {
        // [0] is callerTag, [1] is d, [2] is the caller
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        String name = trace[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
