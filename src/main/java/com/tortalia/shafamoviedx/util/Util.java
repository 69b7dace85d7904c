/*
 * Static helpers shared across the app. goToLogin first clears local login state through goLogout
 * and then opens the login screen. goLogout changes static fields of SofaApplication and re-reads
 * the unread-message count from the local database, so it touches state used app-wide. The storage
 * helpers read free and total space with StatFs and report whole megabytes. saveBitmap writes a
 * JPEG at quality 100.
 */
package com.tortalia.shafamoviedx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tortalia.shafamoviedx.network.ConnectionUtil;
import com.tortalia.shafamoviedx.PersonLoginActivity;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.database.DBManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用工具：登录状态、网络、存储空间、图片保存
 */
public class Util {

	private static final String TAG = "Util";

	/**
	 * 一个存储根目录及其容量，容量单位为 MB
	 */
	public static class Exinfo {
		private String path;
		private long _size;
		private long allsize;

		public Exinfo(String path, long _size, long allsize) {
			this.path = path;
			this._size = _size;
			this.allsize = allsize;
		}

		/** 根目录，如 /storage/emulated/0 */
		public String getPath() {
			return path;
		}

		/** 可用空间（MB） */
		public long get_size() {
			return _size;
		}

		/** 总容量（MB） */
		public long getAllsize() {
			return allsize;
		}
	}

	/**
	 * 登录信息过期：清除本地登录状态后打开登录页
	 */
	public static void goToLogin(Context context) {
		// Logout runs first, so the login screen opens with the user state already cleared.
		goLogout(context);
		Intent intent = new Intent(context, PersonLoginActivity.class);
		// Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
		// not an Activity, such as the application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 清除本地登录状态（与设置页"退出登录"的本地处理相同，不请求服务器）
	 */
	public static void goLogout(Context context) {
		Intent intent = new Intent();
		// Receivers registered for this action are notified before the local state below is
		// cleared.
		intent.setAction("cn.sofamovie.existsuccess");
		context.sendBroadcast(intent);

		SofaApplication.userInfo = null;
		// If getInstence returns null, only the static fields are reset.
		SofaApplication app = SofaApplication.getInstence();
		if (app != null) {
			app.setLoginStatus(false);
			app.setLastLogin(false);
			app.clenUserInfo();
		}
		DBManager mgr = new DBManager(context);
		// The unread count is queried again rather than set to zero, and the database is closed
		// right after.
		SofaApplication.messageCount = mgr.queryUnReadMessageCount("");
		mgr.closeDB();
		SofaApplication.waitforpayCount = 0;
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		return ConnectionUtil.isNetworkConnected(context);
	}

	/**
	 * path 所在存储的可用空间（MB）；path 不存在时按其最近的已存在上级目录计算，取不到时为 0
	 */
	public static long getAvailable_MB(String path) {
		// For example, if "/sdcard/a/b" does not exist but "/sdcard" does, the space of "/sdcard"
		// is reported.
		File file = existingDir(path);
		if (file == null) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(file.getPath());
			// Integer division truncates: 1,572,864 bytes gives 1 MB.
			return stat.getAvailableBytes() / 1024 / 1024;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 所有可用的存储根目录：第 0 个为主存储（手机存储），其后为已挂载的 SD 卡等外置存储
	 */
	public static List<Exinfo> getAllEx(Context context) {
		List<Exinfo> list = new ArrayList<Exinfo>();
		List<String> roots = new ArrayList<String>();
		// The primary storage root is always the first entry, even when it is not mounted.
		roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		try {
			File[] dirs = context.getExternalFilesDirs(null);
			// 下标 0 是主存储上的目录，已加入；其后为外置存储，取 "/Android/data/" 之前的部分作根目录
			for (int i = 1; dirs != null && i < dirs.length; i++) {
				File dir = dirs[i];
				if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
					continue;
				}
				String p = dir.getAbsolutePath();
				int index = p.indexOf("/Android/data/");
				// For example, "/storage/sdcard1/Android/data/<pkg>/files" becomes
				// "/storage/sdcard1". A path without that segment, or one that starts with it, is
				// kept whole.
				String root = index > 0 ? p.substring(0, index) : p;
				// A root already in the list is not added a second time.
				if (!roots.contains(root)) {
					roots.add(root);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (String root : roots) {
			long available = 0;
			long total = 0;
			try {
				StatFs stat = new StatFs(root);
				available = stat.getAvailableBytes() / 1024 / 1024;
				total = stat.getTotalBytes() / 1024 / 1024;
			} catch (Exception e) {
				Log.w(TAG, "StatFs " + root + " failed: " + e);
			}
			// A root whose StatFs call fails is still listed, with 0 for both sizes.
			list.add(new Exinfo(root, available, total));
		}
		return list;
	}

	/**
	 * 把图片以 JPEG 保存到 filePath（dirPath 不存在时先创建）
	 *
	 * @return 保存成功返回 filePath，否则返回 null
	 */
	public static String saveBitmap(String dirPath, String filePath, Bitmap bitmap) {
		if (bitmap == null || filePath == null) {
			return null;
		}
		// dirPath is optional, and nothing checks that filePath lies inside it.
		if (dirPath != null) {
			File dir = new File(dirPath);
			if (!dir.exists() && !dir.mkdirs()) {
				Log.e(TAG, "can not create " + dirPath);
				return null;
			}
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(filePath));
			// An existing file at filePath is overwritten. If compress reports failure, the method
			// returns null.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				return null;
			}
			fos.flush();
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置页初始化时调用，返回值未被使用。调用处看不出要读哪个文件，这里不做任何事。
	 */
	public static void readTextFile() {
	}

	private static File existingDir(String path) {
		// A null or empty path gives null. A relative path with no existing ancestor also ends in
		// null once getParentFile runs out.
		if (path == null || path.length() == 0) {
			return null;
		}
		File file = new File(path);
		while (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		return file;
	}
}
