/*
 * Stores serializable objects as one file per name under the app's files directory and reads them
 * back. Both methods are synchronized on the instance, so a save and a read through the same
 * object never interleave; separate instances do not share that lock. A save writes a sibling
 * ".tmp" file first and then renames it over the target. A read returns null for a missing file or
 * on any failure.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地数据缓存：把对象（须可序列化，如 bean 的 ArrayList）用 Java 序列化写到应用私有目录
 * files/savedata/&lt;文件名&gt;，下次启动时按同一文件名读回，用于无网络时先显示上次的数据。
 */
public class SaveReadDataUtils {

	private static final String TAG = "SaveReadDataUtils";
	private static final String DIR_NAME = "savedata";

	/**
	 * The directory path is fixed in the constructor, but the directory itself is only created on
	 * the first save.
	 */
	private File dir;

	public SaveReadDataUtils(Context context) {
		dir = new File(context.getFilesDir(), DIR_NAME);
	}

	/**
	 * 保存数据，覆盖同名文件；对象不可序列化或写入失败时只记日志。
	 */
	public synchronized void saveData(Object data, String filename) {
		if (data == null || filename == null) {
			return;
		}
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "can not create " + dir);
			return;
		}
		File target = new File(dir, filename);
		File temp = new File(dir, filename + ".tmp");
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(temp));
			oos.writeObject(data);
			// The stream is closed before the rename so every byte is on disk first; setting it to
			// null stops the finally block from closing it again.
			oos.close();
			oos = null;
			// 先写临时文件再改名，避免写到一半时留下损坏的缓存
			if (!temp.renameTo(target)) {
				// If the rename does not replace an existing target, the old file is deleted and
				// the rename is tried once more.
				target.delete();
				temp.renameTo(target);
			}
		} catch (Exception e) {
			Log.e(TAG, "save " + filename + " failed", e);
			// A half-written temp file is removed so the next save starts from nothing.
			temp.delete();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取数据；没有保存过或读取失败时返回 null。
	 */
	public synchronized Object ReadData(String filename) {
		if (filename == null) {
			return null;
		}
		File file = new File(dir, filename);
		// A name that was never saved returns null without logging anything.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			// The caller casts the result; a corrupt file or a class mismatch ends up in the catch
			// block and gives null.
			return ois.readObject();
		} catch (Exception e) {
			Log.e(TAG, "read " + filename + " failed", e);
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
