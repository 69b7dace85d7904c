/*
 * Downloads a picture from a URL to the path given as name, and reports progress through the
 * shared progress dialog and download button held as statics on PictureSlideActivity. The
 * constructor registers a dismiss listener on that dialog, and the listener cancels the handler
 * that download stores. download must therefore run before the dialog can be dismissed. On success
 * or an already-complete file, the callback cancels the dialog, which in turn fires that listener.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tortalia.shafamoviedx.PictureSlideActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.service.DownloadService;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadPicture {
	private HttpUtils_2 http;
	private HttpHandler handler;
	Context mContext;
	String url;
	String name;
	long size;
	DownloadService.DownloadStop downloadStop;

	public DownloadPicture(Context _mContext) {
		Log.i("aaa", "ssss");
		mContext = _mContext;
		PictureSlideActivity.progressDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Dialog.cancel() ends in dismiss(), so this also runs after the success
						// and already-downloaded paths, cancelling the finished request and
						// restoring the button image.
						handler.cancel();
						PictureSlideActivity.picture_download
								.setBackgroundResource(R.drawable.picture_download);
					}
				});
	}

	public void download(String url, final String name) {
		http = new HttpUtils_2();
		handler = http.download(url, name, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						Log.i("bbb", "ssss");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i("ccc", "ssss");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Closing the dialog here triggers the dismiss listener registered in the
						// constructor.
						PictureSlideActivity.progressDialog.cancel();
						Intent intent = new Intent();
						// Receivers registered for this action get the extra "complete" as the
						// signal that the download finished.
						intent.setAction("cn.down.action.broadcast");
						intent.putExtra("complete", "complete");
						mContext.sendBroadcast(intent);
						// Asks the media scanner to index the downloaded file at name.
						mContext.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(new File(name))));
						CustomToast.showToast(mContext, "图片已保存到" + name
								+ "文件夹", 1000);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only this message is handled, and it counts an already-present file as
						// saved; any other failure leaves the dialog open.
						if ("maybe the file has downloaded completely".equals(msg)) {
							PictureSlideActivity.progressDialog.cancel();
							CustomToast.showToast(mContext, "已下载至" + name + "文件夹",
									1000);
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}
				});
	}

	// Hook for subclasses; does nothing by default.
	protected void sendBroadcast(Intent intent) {
	}
}
