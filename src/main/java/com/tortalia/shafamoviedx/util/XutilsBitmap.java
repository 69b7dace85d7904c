/*
 * Wraps an xUtils BitmapUtils that loads images from URLs into views with a disk cache. The cache
 * directory is the app's external files dir, or the internal cache dir when that is null. The list
 * constructor also pauses loading during list flings.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public class XutilsBitmap {

	private BitmapUtils bitmapUtils;

	@SuppressWarnings("deprecation")
	public XutilsBitmap(Context context) {
		String cacheDir;
		try {
			// getExternalFilesDir returns null when external storage is unavailable; toString then
			// throws and the internal cache dir is used.
			cacheDir = context.getExternalFilesDir(null).toString();
		} catch (NullPointerException e) {
			cacheDir = context.getCacheDir().toString();
		}
		bitmapUtils = new BitmapUtils(context, cacheDir);
	}

	@SuppressWarnings("deprecation")
	public XutilsBitmap(Context context, AbsListView adapterview) {
		String cacheDir;
		try {
			cacheDir = context.getExternalFilesDir(null).toString();
		} catch (NullPointerException e) {
			cacheDir = context.getCacheDir().toString();
		}
		bitmapUtils = new BitmapUtils(context, cacheDir);
		// Loading carries on while scrolling but pauses during a fling.
		adapterview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}

	public void getImageFromNet(View img, String path, int restImg,
			BitmapLoadCallBack call) {
		// 0 means no placeholder change; the setting persists on bitmapUtils, so later calls with
		// 0 keep the last placeholder.
		if (restImg != 0) {
			bitmapUtils.configDefaultLoadingImage(restImg);
			bitmapUtils.configDefaultLoadFailedImage(restImg);
		}
		bitmapUtils.display(img, path, call);
	}

	public void getImageFromNetBitmap(View img, String path, Bitmap restImg,
			BitmapLoadCallBack call) {
		// A null bitmap likewise leaves the previous loading and failure placeholders in place.
		if (restImg != null) {
			bitmapUtils.configDefaultLoadingImage(restImg);
			bitmapUtils.configDefaultLoadFailedImage(restImg);
		}
		bitmapUtils.display(img, path, call);
	}

}
