/*
 * Queries the external MediaStore video table for title, path, duration and size, newest
 * modification first. Each row becomes a LocalVideoBean. Rows whose file is gone from disk are
 * dropped, an empty title falls back to the file name, and a SecurityException ends the query with
 * whatever rows were already collected.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tortalia.shafamoviedx.bean.LocalVideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机媒体库里的所有视频（最近修改的在前），跳过已不存在的文件。
 */
public class VideoProvider implements AbstructProvider {

	private Context context;

	public VideoProvider(Context context) {
		this.context = context;
	}

	@Override
	public List<LocalVideoBean> getList() {
		List<LocalVideoBean> list = new ArrayList<LocalVideoBean>();
		// The order of this projection fixes the column indices 0 to 3 that are read below.
		String[] projection = { MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
			// A null cursor leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(1);
				// The existence check is needed because the media store can still list files that
				// have been deleted.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				String title = cursor.getString(0);
				if (title == null || title.equals("")) {
					// For example, a row with an empty title and the path ".../clip.mp4" is shown
					// as "clip.mp4".
					title = new File(path).getName();
				}
				list.add(new LocalVideoBean(title, path, cursor.getLong(2), cursor.getLong(3)));
			}
		} catch (SecurityException e) {
			// 没有读取存储的权限时按没有视频处理
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
