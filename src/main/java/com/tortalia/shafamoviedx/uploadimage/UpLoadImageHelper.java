/*
 * Uploads one file plus text fields as a multipart/form-data POST and reports the outcome on the
 * main thread. upLoadingImage builds the URL from the app's server address and the request's opt,
 * runs post on a new thread, and parses the reply with the request's own parser. Any exception,
 * non-200 status or unsuccessful reply ends in onUploadImageFailed.
 */
package com.tortalia.shafamoviedx.uploadimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.network.Request;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * 上传图片：在后台线程把文件和请求参数以 multipart/form-data 提交到请求对应的接口，
 * 用请求自带的解析类解析返回结果，并在主线程回调。
 */
public class UpLoadImageHelper {

	private static final String TAG = "UpLoadImageHelper";
	private static final int TIME_OUT = 30000;
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String CHARSET = "UTF-8";

	/**
	 * A single instance, created on first use. It holds no per-upload state, so concurrent uploads
	 * can share it.
	 */
	private static UpLoadImageHelper instance;

	/**
	 * Posts the callbacks to the main thread, whichever thread started the upload.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	public interface OnUploadImageCompleteListener {
		void onUploadImageSuccess(UpLoadingImageResponse response);

		void onUploadImageFailed();
	}

	private UpLoadImageHelper() {
	}

	/**
	 * synchronized, so two threads cannot create two instances.
	 */
	public static synchronized UpLoadImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpLoadImageHelper();
		}
		return instance;
	}

	/**
	 * 上传图片，结果在主线程回调。result 为 0 视为上传成功。
	 */
	public void upLoadingImage(final Request request, final FormFile formFile,
			final OnUploadImageCompleteListener listener) {
		// Each call starts its own thread, so several uploads can run in parallel.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UpLoadingImageResponse response = null;
				try {
					String url = SofaApplication.sofaApplication.getAppInfo().serverAddress
							+ request.getServerInterfaceDefinition().getOpt();
					String resultString = post(url, request.getParamsMap(), formFile);
					Log.d(TAG, "upload result: " + resultString);
					if (resultString != null) {
						// The parser must return an UpLoadingImageResponse. Any other type throws
						// ClassCastException, which the catch below turns into a failure.
						response = (UpLoadingImageResponse) request.getJsonParser().parse(resultString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A final copy is needed for the main-thread Runnable to capture.
				final UpLoadingImageResponse result = response;
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						// A null result covers thrown exceptions, non-200 replies and parse
						// failures.
						if (result != null && result.code == 0 && result.result == 0) {
							listener.onUploadImageSuccess(result);
						} else {
							listener.onUploadImageFailed();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 同步提交 multipart/form-data，返回服务器响应文本；失败返回 null。
	 */
	private String post(String url, Map<String, String> params, FormFile formFile) throws Exception {
		// The timestamp makes the boundary differ from call to call.
		String boundary = "----SofaFormBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			// Body layout: each text field, then the file part, each opened by "--" plus the
			// boundary, then the closing boundary.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 普通文本字段
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field.
					sb.append(entry.getValue() == null ? "" : entry.getValue());
					sb.append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			// 文件字段
			if (formFile != null) {
				// The MIME type is guessed from the file name's extension, falling back to a
				// generic binary type.
				String contentType = URLConnection.guessContentTypeFromName(formFile.getFileName());
				if (contentType == null) {
					contentType = "application/octet-stream";
				}
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(formFile.getParameterName())
						.append("\"; filename=\"").append(formFile.getFileName()).append("\"").append(LINE_END);
				sb.append("Content-Type: ").append(contentType).append(LINE_END);
				sb.append(LINE_END);
				out.write(sb.toString().getBytes(CHARSET));
				// The file is streamed in 4 KB chunks rather than loaded whole. A missing file
				// throws FileNotFoundException to the caller.
				InputStream in = new FileInputStream(new File(formFile.getFilePath()));
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				// This CRLF ends the file data before the closing boundary.
				out.write(LINE_END.getBytes(CHARSET));
			}
			// The closing boundary carries a trailing "--" to end the body.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			// Any status other than 200 yields null, which the caller reports as a failure.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, url + " " + code);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			// The whole response is buffered and then decoded as UTF-8.
			return bos.toString(CHARSET);
		} finally {
			// Runs on success, on the null return and on an exception alike.
			conn.disconnect();
		}
	}
}
