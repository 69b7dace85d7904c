/*
 * Checks the active network on each connectivity-change broadcast and acts by network type. On
 * Wi-Fi it sets the application's Wi-Fi flag and reads the download list through DBManager. For
 * each entry neither stopped nor done, it sends an isbegin broadcast with the movie name and
 * starts DownloadService with its url and name. On mobile data it sends the same broadcast for
 * each unfinished entry, updates that entry's download state, clears the Wi-Fi flag, and may post
 * NEWGOTO3G to the detail screen's handler. Every branch except Ethernet ends with a toast.
 */
package com.tortalia.shafamoviedx.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.service.DownloadService;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.view.UpdateProgressDialog;

import java.util.List;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * These fields are written on every onReceive and read only inside it, so each broadcast
     * overwrites them.
     */
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    @Override
    public void onReceive(Context context, Intent intent) {

        SofaApplication sofaApplication = (SofaApplication) context.getApplicationContext();
        String action = intent.getAction();
        // Any other action is ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = mConnectivityManager.getActiveNetworkInfo();
            // A null info means no active network, and an existing but unavailable network counts
            // the same; both go to the no-connection branch.
            boolean isconnect = netInfo != null && netInfo.isAvailable();

            if (isconnect) {
                netInfo.getTypeName();


                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.d("1013", "WIFI");
                    UpdateProgressDialog.netChange();
                    //切换到wifi状态 则自动开启下载
                    sofaApplication.setConnectWifi(true);

                    // The list is read and the database closed before the loop, so the loop works
                    // on that snapshot.
                    DBManager dbm = new DBManager(context);
                    List<DownloadingMovie> da = dbm.selectDownloadMovie();
                    dbm.closeDB();
                    for (int i = 0; i < da.size(); i++) {
                        // Both flags are strings; only entries with "0" in each are resumed, so an
                        // entry with isStop "1" is skipped.
                        if (da.get(i).getIsStop().equals("0") && da.get(i).getIsdone().equals("0")) {
                            Intent intentstop = new Intent();
                            // The movie name travels under the zanting extra, announced before the
                            // service is started for it.
                            intentstop.setAction("com.example.testservicelistview.isbegin");
                            intentstop.putExtra("zanting", da.get(i).getMoviename());
                            context.sendBroadcast(intentstop);

                            // startService is called once per matching entry, each intent carrying
                            // that entry's url and name.
                            Intent intentdownload = new Intent(context, DownloadService.class);
                            intentdownload.putExtra("url", da.get(i).getMovieUrl());
                            intentdownload.putExtra("name", da.get(i).getMoviename());
                            context.startService(intentdownload);
                        }

                    }
                    CustomToast.showToast(context, "已切换至wifi状态下", 3000);

                } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    System.out.println("有限");
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.d("1013", "3G");
                    UpdateProgressDialog.netChange();
                    DBManager dbm = new DBManager(context);
                    List<DownloadingMovie> da = dbm.selectDownloadMovie();
                    dbm.closeDB();
                    for (int i = 0; i < da.size(); i++) {
                        // Unlike the Wi-Fi branch, isStop is not checked here, so every unfinished
                        // entry is handled, paused or not.
                        if (da.get(i).getIsdone().equals("0")) {
                            Intent intentstop = new Intent();
                            intentstop.setAction("com.example.testservicelistview.isbegin");
                            intentstop.putExtra("zanting", da.get(i).getMoviename());
                            context.sendBroadcast(intentstop);
                            // A new DBManager is opened and closed per entry because dbm was
                            // already closed after the read.
                            DBManager dbms = new DBManager(context);
                            dbms.changeDownloadState(da.get(i).getMoviename(), true);
                            dbms.closeDB();
                        }

                    }
                    //切换到流量模式 则自动关闭下载
                    sofaApplication.setConnectWifi(false);
                    // The static handler is used only while the detail screen is not flagged as
                    // destroyed.
                    if (!SofaApplication.isDetailDestroyed) {
                        DetailMovieActivity.mPlayerPlayHandler.sendEmptyMessage(Constants.NEWGOTO3G);
                    }
                    CustomToast.showToast(context, "已切换到非wifi,2/3/4G网络", 3000);

                }

            } else {
                // With no network it only logs and toasts; download state and the Wi-Fi flag stay
                // as they were.
                Log.d("1013", "断开");
                CustomToast.showToast(context, "无网络链接", 1000);
            }
        }
    }

    private void autoStopDownload() {
    }
}
