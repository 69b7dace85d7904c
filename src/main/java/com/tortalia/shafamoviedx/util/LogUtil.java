/*
 * Wraps android Log behind a per-level switch and a compile-time flag; with isLog false, as set
 * here, every overload does nothing.
 */
package com.tortalia.shafamoviedx.util;

import android.util.Log;

/**
 * 打log控制类
 * 
 * 
 */
public class LogUtil {
	
	static final private boolean isLog = false;
	
	static final private String DEFAULT_TAG = "callback";
	
	public static void log(String tag, int lev, String info) {
		if (isLog) {
			// Levels other than the five handled constants fall through and log nothing.
			switch (lev) {
			case Log.VERBOSE:
				Log.v(tag, info);
				break;
			case Log.DEBUG:
				Log.d(tag, info);
				break;
			case Log.INFO:
				Log.i(tag, info);
				break;
			case Log.WARN:
				Log.w(tag, info);
				break;
			case Log.ERROR:
				Log.e(tag, info);
				break;
			}
		}
	}

	public static void log(String tag, int lev, String info, Throwable th) {
		if (isLog) {
			switch (lev) {
			case Log.VERBOSE:
				Log.v(tag, info, th);
				break;
			case Log.DEBUG:
				Log.d(tag, info, th);
				break;
			case Log.INFO:
				Log.i(tag, info, th);
				break;
			case Log.WARN:
				Log.w(tag, info, th);
				break;
			case Log.ERROR:
				Log.e(tag, info, th);
				break;
			}
		}
	}

	/**
	 * Logs at debug level under DEFAULT_TAG.
	 */
	public static void log(String info) {
		if (isLog) {
			Log.d(DEFAULT_TAG, info);
		}
	}
}
