/*
 * Sends POST, GET and file-upload requests through one HttpUtils_2 instance and passes each
 * response body or failure text to a listener the caller supplies. For POST and GET, the caller
 * registers a requestComplete listener with setRequestComplete. For uploads, the caller registers
 * an upLoadInfo listener with setUploadListener before calling uploadMethod. The callbacks read
 * the listener field when the asynchronous result arrives, not when the request is sent. Replacing
 * the listener in between therefore sends the result to the new one.
 */
package com.tortalia.shafamoviedx.network;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpGetFromXutils {
	/**
	 * Holds the most recently created instance; getNewIntence overwrites it on every call.
	 */
	private static HttpGetFromXutils hrf = null;
    private HttpUtils_2 httputils = new HttpUtils_2();
    /**
     * Read inside the POST and GET callbacks, so it must be non-null by the time a success or
     * failure arrives.
     */
    requestComplete requestcomplete;
    /**
     * Read by every uploadMethod callback, starting with onStart, so it has to be set before
     * uploadMethod is called.
     */
    upLoadInfo uoloadinfo;
    // utils请求结果回调
    public interface requestComplete {
        // 成功的回调
        void Success(String str);
        // 失败的回调
        void Failure(String str);
    }

    // 文件上传信息回调
    public interface upLoadInfo {
        // 传输进度
        public void onLoading(long total, long current, boolean isUploading);
        public void onStart();
        public void onSuccess(String str);
        public void onFailure(String str);       
    }
    private HttpGetFromXutils() {

    }
	/**
	 * Each call builds a new instance with its own HttpUtils_2 and no listeners, so listeners set
	 * on an earlier instance do not carry over.
	 */
	public static HttpGetFromXutils  getNewIntence() {
		hrf = new HttpGetFromXutils();
		return hrf;
	}
    public void HttpWithPost(RequestParams rp,final String url) {
    	
        // 1000 * 10 gives 10000 as the cache expiry; of the request methods here, only
        // HttpWithPost sets it.
        httputils.configCurrentHttpCacheExpiry(1000 * 10);
        httputils.send(HttpRequest.HttpMethod.POST,url,rp,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                setRequestComplete(requestcomplete);
                requestcomplete.Failure(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                setRequestComplete(requestcomplete);
                // The listener gets only the response body string; headers and status in
                // responseInfo are dropped.
                HttpGetFromXutils.this.requestcomplete.Success(responseInfo.result);
            }
        });
    }

    // 设置http请求结果的接口回调
    public void setRequestComplete(requestComplete requestcomplete) {
        this.requestcomplete = requestcomplete;

    }
    /**
     * get方法请求
     * @param url
     */
    public void HttpWithGet(String url) {
        // Unlike HttpWithPost, this sends with no RequestParams and no cache-expiry call.
        httputils.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                setRequestComplete(requestcomplete);
                requestcomplete.Failure(msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                setRequestComplete(requestcomplete);
                HttpGetFromXutils.this.requestcomplete.Success(responseInfo.result);

            }
        });

    }

   
   
    // 设置文件上传回调
    public void setUploadListener(upLoadInfo action) {
    uoloadinfo=action;

    }
    // 文件上传

    public void uploadMethod(RequestParams params, String url) {
        this.httputils.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {
            @Override
            public void onStart() {
               uoloadinfo.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Forwards the library's progress values unchanged, so the listener can compute a
                // fraction such as current 250 of total 1000 = 25%.
                uoloadinfo.onLoading(total,current,isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                uoloadinfo.onSuccess(responseInfo.result);
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                // The failure text joins the exception code and message with a colon, e.g. code
                // 404 and message Not Found give "404:Not Found".
                uoloadinfo.onFailure(error.getExceptionCode()+":"+msg);
            }
        });

    }

}
