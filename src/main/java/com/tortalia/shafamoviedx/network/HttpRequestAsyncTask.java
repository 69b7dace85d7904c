/*
 * Runs one server call off the main thread. doInBackground builds the URL and a JSON body from the
 * first Request, posts it with HttpConnection.post, and parses the reply with that request's
 * parser. onPostExecute then hands the parsed object and the raw reply text to the registered
 * OnCompleteListener. resultString is written in the background step and read later on the main
 * thread, so the listener still gets the reply text when parsing fails.
 */
package com.tortalia.shafamoviedx.network;

import android.os.AsyncTask;
import android.util.Log;

import com.tortalia.shafamoviedx.SofaApplication;

import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequestAsyncTask extends AsyncTask<Request, Void, Object> {
	public interface OnCompleteListener<T> {
		void onComplete(T result,String resultString);
	}

	private OnCompleteListener onCompleteListener;
	private static final int REQUEST_TIME_OUT = 30000;
	private static final int RESPONSE_TIME_OUT = 30000;
	private String resultString = "";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	/**
	 * Sets connection and socket timeouts of REQUEST_TIME_OUT and RESPONSE_TIME_OUT, 30000 ms
	 * each, on a new DefaultHttpClient.
	 */
	private HttpClient buildHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout",
				REQUEST_TIME_OUT);
		httpClient.getParams().setParameter("http.socket.timeout",
				RESPONSE_TIME_OUT);

		return httpClient;
	}

	@Override
	protected Object doInBackground(Request... requests) {
		Object result = null;

		try {
			// Only the first Request is used; any further arguments are ignored.
			Request request = requests[0];
		 String		httpUrl = SofaApplication.sofaApplication.getAppInfo().serverAddress;
			Log.d("httpurl", httpUrl);
			Log.d("request.getServerInterfaceDefinition().getOpt()", request.getServerInterfaceDefinition().getOpt());
			Log.d("ServerInterfaceDefinition.OPT_VERIFYCODE", ServerInterfaceDefinition.OPT_VERIFYCODE.getOpt());
		 // 验证码接口需要在路径后拼接手机号
		 if (request.getServerInterfaceDefinition().getOpt().equals(ServerInterfaceDefinition.OPT_VERIFYCODE.getOpt())) {
			 Log.d("request.getPhone()", request.getPhone());
			 // The OPT_VERIFYCODE path ends in a slash, so the phone number becomes the final path
			 // segment.
			 httpUrl= httpUrl + request.getServerInterfaceDefinition().getOpt()+request.getPhone();
		} 
	     else {
	    	 Log.d("123", "77777777");
	    	 httpUrl= httpUrl + request.getServerInterfaceDefinition().getOpt();
		}
			Log.d("请求路径", httpUrl);

			// Keys and string values are wrapped in quotes, with quotes and backslashes escaped.
			StringBuffer param = new StringBuffer("");
			param.append("{");
			for (Map.Entry<String, String> entry : request.getParamsMap().entrySet()) {
				
				param.append("\"" + escapeJson(entry.getKey()) + "\"");
				param.append(":");
				// 以"["开头的值是JSON数组，原样拼接
				if (entry.getValue() != null && entry.getValue().startsWith("[")) {
					Log.d("startsWith", entry.getValue());
					param.append(entry.getValue());
				} else {
					// A null value goes through escapeJson as null and is then quoted, so it is
					// sent as the string "null", not JSON null.
					param.append("\"" + escapeJson(entry.getValue()) + "\"");
				}
				param.append(",");
				Log.d("POST KEY VALUE", "参数：" + entry.getKey() + "值：" + entry.getValue() );
			}
			Log.i("xx",param.toString()+"aa");
			// 用"}"替换末尾多余的逗号
			if (param.length() > 1) {
				// Example: entries a=x and b=[1,2] build {"a":"x","b":[1,2], and the trailing
				// comma becomes }, giving {"a":"x","b":[1,2]}. An empty map leaves only {, so the
				// else branch gives {}.
				param.replace(param.length() - 1, param.length(), "}");
			} else {
				param.append("}");
			}
			Log.i("zz",param.toString()+"aa");
			resultString = HttpConnection.post(httpUrl, param.toString());
			// A reply of exactly error counts as failure and is not parsed, so result stays null.
			if (!resultString.equals("error")) {
				result = request.getJsonParser().parse(resultString);
			}
		} catch (Exception e) {
			// Any exception from URL building, posting or parsing leaves result null. resultString
			// stays "" if the post never returned, or holds the raw reply if parsing failed.
			e.printStackTrace();
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null result tells the listener that nothing was parsed; it must check for null before
		// using it.
		if (onCompleteListener != null) {
			if (result == null) {
				onCompleteListener.onComplete(null,resultString);
			} else {
				onCompleteListener.onComplete(result, resultString);
			}
		}
	}
	
	public OnCompleteListener getOnCompleteListener() {
		return onCompleteListener;
	}

	private static String escapeJson(String s) {
		if (s == null) {
			return "null";
		}
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again; e.g. a"b\ becomes a\"b\\.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

}
