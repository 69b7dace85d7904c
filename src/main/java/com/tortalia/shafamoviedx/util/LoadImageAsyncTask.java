/*
 * Downloads an image with HttpURLConnection off the main thread and decodes it with BitmapFactory.
 * beforeImageLoad runs before the background step and onImageLoaded after it, both on the main
 * thread.
 */
package com.tortalia.shafamoviedx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步下载网络图片：execute(url)，加载前回调 beforeImageLoad()，完成后在主线程回调
 * onImageLoaded(bitmap)；下载或解码失败时 bitmap 为 null。
 */
public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

	private static final int TIME_OUT = 30000;

	public interface LoadImageAsynTaskCallBack {
		void beforeImageLoad();

		void onImageLoaded(Bitmap bitmap);
	}

	private LoadImageAsynTaskCallBack callBack;

	public LoadImageAsyncTask(LoadImageAsynTaskCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callBack != null) {
			callBack.beforeImageLoad();
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first URL is used; a missing one yields null.
		if (params == null || params.length == 0 || params[0] == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Disconnects on every path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (callBack != null) {
			callBack.onImageLoaded(result);
		}
	}
}
