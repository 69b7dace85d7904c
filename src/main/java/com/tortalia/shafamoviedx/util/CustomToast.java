/*
 * Shows one toast at a time: each new message cancels the previous toast and its pending cancel
 * timer. Calls from other threads are posted to the main thread, and the toast is cancelled after
 * duration milliseconds.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 统一的Toast：复用同一个Toast，新消息替换旧消息；duration 为显示毫秒数，到时取消。
 * 可在任意线程调用，显示总是在主线程进行。
 */
public class CustomToast {

	private static Toast mToast;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A shared cancel task; it cancels whichever toast is current when it runs.
	 */
	private static final Runnable mCancel = new Runnable() {
		@Override
		public void run() {
			if (mToast != null) {
				mToast.cancel();
			}
		}
	};

	public static void showToast(Context context, int resId, int duration) {
		if (context == null) {
			return;
		}
		showToast(context, context.getResources().getString(resId), duration);
	}

	public static void showToast(final Context context, final String text, final int duration) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(context, text, duration);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					show(context, text, duration);
				}
			});
		}
	}

	private static void show(Context context, String text, int duration) {
		String msg = text == null ? "" : text;
		// Removing the pending cancel stops an older timer from cutting the new toast short.
		mHandler.removeCallbacks(mCancel);
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), msg,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		mToast.show();
		mHandler.postDelayed(mCancel, duration);
	}
}
