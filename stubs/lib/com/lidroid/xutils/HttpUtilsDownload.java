/*
 * Stand-in for the app's download copy of the xUtils 2.x HttpUtils: only the members this app calls.
 * Files are really downloaded (HttpURLConnection, see HttpHandler) on a pool of its own, so movie
 * downloads do not hold up the app's other requests; answers arrive on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtilsDownload {

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtilsDownload #" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    /** Number of downloads that run at once; the pool is shared by all instances. */
    public void configRequestThreadPoolSize(int size) {
        synchronized (EXECUTOR) {
            if (size > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(size);
                EXECUTOR.setCorePoolSize(size);
            } else {
                EXECUTOR.setCorePoolSize(size);
                EXECUTOR.setMaximumPoolSize(size);
            }
        }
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
