/*
 * Runs movie downloads in a background service. Each start intent supplies a url, name and pid.
 * Any running task under the same name is cancelled first, the folder is read from the "setting"
 * preferences, and an xUtils download is started into <path>/movies/<name>. Its callback writes
 * progress and state through DBManager and posts messages to DownloadingAdapter.Downloaddd: what=1
 * for progress or completion, what=2 for a stop caused by low disk space. Each task's HttpHandler
 * is kept by name in the static handlers map, where both a restart of that name and the
 * DownloadStop receiver look it up to cancel it.
 */
package com.tortalia.shafamoviedx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.tortalia.shafamoviedx.DownloadingFragment;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.adapter.DownloadingAdapter;
import com.tortalia.shafamoviedx.bean.CompleteMovie;
import com.tortalia.shafamoviedx.bean.DownloadingInfo;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.lidroid.xutils.HttpUtilsDownload;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.LinkedHashMap;

public class DownloadService extends Service {

    /**
     * Holds only the handler of the most recent download; the handlers map keeps every task.
     */
    private HttpHandler handler;
    private HttpUtilsDownload http;
    private Context mContext;
    /**
     * One DBManager is opened in onCreate, used by the progress, success and plain-failure
     * callbacks, and closed in onDestroy; the other paths open their own short-lived managers.
     */
    DBManager dbm;
    /**
     * These fields hold the values of the latest start, and the callbacks read downloadPath, pid
     * and size from them at call time rather than from per-task copies.
     */
    String name;
    String pid;
    String url;
    DownloadStop stopReceiver;
    String downloadPath;
    long size;

    // 下载名称 -> 对应的下载任务
    public static LinkedHashMap handlers = new LinkedHashMap();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mContext = this;
        dbm = new DBManager(getApplicationContext());
        // The receiver listens for "com.example.testservicelistview.isbegin" and cancels the task
        // named by the "zanting" extra, so a download can be paused without stopping the service.
        stopReceiver=new DownloadStop();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.testservicelistview.isbegin");
        registerReceiver(stopReceiver, intentFilter);

        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            //bundle传递数据
            Bundle extras = intent.getExtras();

            url = (String) extras.get("url");
            name = extras.getString("name");
            pid = extras.getString("pid");

                        // Cancelling an existing task of the same name before starting again keeps
                        // two tasks from writing the same file; the new handler then replaces the
                        // old entry in handlers.
                        if(handlers.get(name)!=null){

                            HttpHandler h=(HttpHandler)handlers.get(name);
                            h.cancel();
                        }

            getApplicationContext();
            SharedPreferences sharedPreferences = getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            // With no "path" preference saved, downloads go under SofaApplication.path.
            downloadPath = sharedPreferences.getString("path", SofaApplication.path);
            download(url, name);
        } catch (NullPointerException e) {

        }

    }

    private void download(String url, final String name) {
        http = new HttpUtilsDownload();
        http.configRequestThreadPoolSize(2);
        handler = http.download(url, downloadPath + "/movies/" + name, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {
                    // Bytes reported at the previous onLoading call, so s is the bytes received
                    // since then; for example, current 300000 after 200000 gives s = 100000.
                    long temp = 0;

                    @Override
                    public void onStart() {
                        DBManager dbm = new DBManager(getApplicationContext());
                        // Writes the row for this name with its target path and pid when the
                        // request starts, using a manager that is closed right away.
                        dbm.updateDownloadMovie(new DownloadingMovie(null, name, null, null, null, null, downloadPath + "/movies/" + name, "0", "1", false, null, "0", pid));
                        dbm.closeDB();

                    }

                    // 定义下载进度
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                        // 得到文件下载的大小
                        size = total;
                        long s = current - temp;
                        temp = current;
                        Message msg = new Message();
                        msg.obj = new DownloadingInfo(name, current, total, s, "no");

                        msg.what = 1;

                        // The percentage is current over total times 100, truncated; for example,
                        // 512 of 2048 bytes stores 25.
                        dbm.changeProgressData(name, (int) ((double) current / (double) total * 100),
                                current, total);

                        // The free megabytes at the download folder are compared with the whole
                        // file size in MB, not the remaining part. Integer division truncates, so
                        // a 734003200-byte file counts as 700 MB, and the task stops when 700 MB
                        // or less is free.
                        long available_MB = Util.getAvailable_MB(downloadPath);
                        // 磁盘空间不足时取消下载并提醒用户
                        if (available_MB <= (total / 1024 / 1024)) {
                            ((HttpHandler) handlers.get(name)).cancel();
                            // Marks the task stopped in the database, shows the toast, and sends
                            // what=2 carrying the name so the adapter can update that row.
                            dbm.changeDownloadState(name,true);
                            CustomToast.showToast(mContext, "空间不足", 2000);
                            Message msg1 = new Message();
                            msg1.what = 2;
                            msg1.obj = name;
                            DownloadingAdapter.Downloaddd.sendMessage(msg1);

                        }

                        // The progress message is still posted on the call that triggered the
                        // low-space stop.
                        DownloadingAdapter.Downloaddd.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {

                        Message msg = new Message();

                        msg.obj = new DownloadingInfo(name, 0, 0, 0, "yes");
                        // The stored path comes from the library's result, because the auto-rename
                        // flag can give the finished file a different name than the one requested.
                        dbm.updateDownloadMovie(new DownloadingMovie(null, name, null, null, null, null, responseInfo.result.getPath(), "1", "1", false, null, "1", null));
                        msg.what = 1;
                        DownloadingAdapter.Downloaddd.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // This failure message is handled like a finished download. The movie
                        // moves from the downloading map to the complete map and its row is
                        // updated. Any other failure marks the task stopped and tells the adapter.
                        if ("maybe the file has downloaded completely".equals(msg)) {

                            // The size is the length of this task's file on disk.
                            CompleteMovie cm = new CompleteMovie(name, "" + new File(downloadPath + "/movies/" + name).length(), "", "url", false);

                            SofaApplication.getInstence().getDownloadcomplete().put(name, cm);
                            SofaApplication.getInstence().getDownloading().remove(name);

                            DBManager dbmf = new DBManager(mContext);
                            dbmf.updateDownloadMovie(new DownloadingMovie(null, name, null, null, null, null, downloadPath + "/movies/" + name, "1", "1", false, null, "1", null));

                            dbmf.closeDB();
                        } else {
                            dbm.changeDownloadState(name, true);
                            // sys_adapter is null when the downloading screen has no adapter, and
                            // then only the database state changes.
                            if (DownloadingFragment.sys_adapter != null) {
                                DownloadingFragment.sys_adapter.stopAllicon();
                            }
                        }
                    }

                });
        // The handler is registered after download() returns, and the callbacks later find it
        // under this name.
        handlers.put(name,handler);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering pairs with the registration in onCreate, and closing dbm ends the manager
        // that the callbacks share.
        unregisterReceiver(stopReceiver);
        dbm.closeDB();
    }

    /**
     * An unknown or missing "zanting" name finds no handler and does nothing; any exception while
     * cancelling is swallowed.
     */
    public class DownloadStop extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                HttpHandler h=(HttpHandler)handlers.get(intent.getStringExtra("zanting"));
                if(h!=null) {
                    h.cancel();
                    Log.d("bufferingProgress", "zanting" + intent.getStringExtra("zanting"));
                }

            }catch (Exception e){

            }
        }
    }

}
