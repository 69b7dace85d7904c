/*
 * Handles uncaught exceptions by writing a report to the log and to a file under files/crash. The
 * report holds the time, the thread, the device model and the stack trace. The exception then goes
 * on to the handler that was the default when init ran. init only records state; it does not
 * install this handler.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入应用私有目录 files/crash/ 下的日志文件，
 * 然后交给原来的默认处理器。
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "MyCrashHandler";
	/**
	 * A single instance, created on first use and guarded by the synchronized getInstance.
	 */
	private static MyCrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private MyCrashHandler() {
	}

	public static synchronized MyCrashHandler getInstance() {
		if (instance == null) {
			instance = new MyCrashHandler();
		}
		return instance;
	}

	/**
	 * 记下应用上下文和当前的默认处理器
	 */
	public void init(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself means that a repeated init, after this handler is installed, cannot make
		// it delegate to itself.
		if (current != this) {
			mDefaultHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Catching Throwable means a failure while writing never stops the hand-off below.
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable t) {
			Log.e(TAG, "save crash info failed", t);
		}
		if (mDefaultHandler != null) {
			// The previous handler then deals with the crash as it would have without this one.
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		if (mContext == null) {
			// Without init nothing is written, but the exception still reaches the fallback.
			return;
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		pw.println("time: " + time);
		pw.println("thread: " + thread.getName());
		pw.println("model: " + Build.MODEL + ", sdk: " + Build.VERSION.SDK_INT + ", release: "
				+ Build.VERSION.RELEASE);
		ex.printStackTrace(pw);
		pw.close();
		String info = sw.toString();
		Log.e(TAG, info);

		File dir = new File(mContext.getFilesDir(), "crash");
		// If the directory cannot be created, the report stays only in the log.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// File names have one-second resolution, so a second crash in the same second overwrites
		// the earlier file.
		String fileName = "crash-"
				+ new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
		FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
		try {
			fos.write(info.getBytes("UTF-8"));
		} finally {
			// The stream is closed even if the write fails.
			fos.close();
		}
	}
}
