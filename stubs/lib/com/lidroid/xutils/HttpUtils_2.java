/*
 * Stand-in for the app's copy of the xUtils 2.x HttpUtils: only the members this app calls. Requests
 * really go out (HttpURLConnection, see HttpHandler) on a small shared pool of three threads, and
 * answers arrive on the main thread. GET answers are kept for the time set with
 * configCurrentHttpCacheExpiry, per instance.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils_2 {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils_2 #" + (++count));
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** How long a GET answer is reused, in ms; 0 (the default) keeps nothing. */
    private long cacheExpiry;
    /** url -> {time stored (Long), body (String)}; touched on the main thread only. */
    private final HashMap<String, Object[]> getCache = new HashMap<String, Object[]>();

    public void configCurrentHttpCacheExpiry(int expiry) {
        cacheExpiry = expiry;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(HttpRequest.HttpMethod method, final String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        if (method == HttpRequest.HttpMethod.GET && cacheExpiry > 0) {
            Object[] entry = getCache.get(url);
            if (entry != null && System.currentTimeMillis() - (Long) entry[0] < cacheExpiry) {
                final ResponseInfo<String> info = new ResponseInfo<String>((String) entry[1]);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                        callBack.onSuccess(info);
                    }
                });
                return;
            }
            new HttpHandler<String>(EXECUTOR, method, url, null, null, false, false,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            callBack.onStart();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            callBack.onLoading(total, current, isUploading);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            getCache.put(url, new Object[]{System.currentTimeMillis(), responseInfo.result});
                            callBack.onSuccess(responseInfo);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.onFailure(error, msg);
                        }

                        @Override
                        public void onCancelled() {
                            callBack.onCancelled();
                        }
                    }).start();
            return;
        }
        new HttpHandler<String>(EXECUTOR, method, url, params, null, false, false, callBack).start();
    }

    /**
     * Downloads url into the file target.
     *
     * @param autoResume continue an existing target file where it ends
     * @param autoRename rename the finished file to the name the server gives
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(EXECUTOR, HttpRequest.HttpMethod.GET, url, null,
                target, autoResume, autoRename, callBack);
        handler.start();
        return handler;
    }
}
