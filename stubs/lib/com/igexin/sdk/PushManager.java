/*
 * Stand-in for the Getui push SDK's entry point, only the members this app calls. The real SDK keeps a
 * connection to Getui's servers and hands the app its client id and the messages sent to it by a
 * broadcast to the app's receiver. Getui cannot be reached here: the stand-in asks the push part of the
 * server stand-in (its fixed address goes through the app's hosts setting) every two seconds, from
 * CONNECT_MS after initialize (the time the SDK takes to connect), and delivers what it gets as the SDK
 * would: a broadcast ACTION with "action" 10002 and "clientid" after each initialize, then one with
 * "action" 10001 and the "payload" bytes for each message.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tortalia.shafamoviedx.config.AppConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PushManager {

    /** The action of the broadcasts to the app's push receiver. */
    public static final String ACTION = "com.igexin.sdk.action.shafamovie";
    private static final String HOST = "http://sdk.getui.example";
    private static final PushManager INSTANCE = new PushManager();
    private static final long CONNECT_MS = 2000;

    private volatile Context context;
    private volatile long since;
    private volatile boolean fresh;
    private String device, clientId;
    private Thread thread;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts receiving for this app (again: the latest context gets the broadcasts). */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        since = System.currentTimeMillis();
        fresh = true;
        if (thread == null) {
            thread = new Thread(this::receive, "getui-stand-in");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void receive() {
        while (true) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            if (System.currentTimeMillis() - since < CONNECT_MS) {
                continue;
            }
            try {
                Context c = context;
                String dev = String.valueOf(((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                if (!dev.equals(device)) {
                    clientId = JSON.parseObject(get("/push/register?device=" + URLEncoder.encode(dev, "UTF-8"))).getString("clientid");
                    device = dev;
                }
                if (fresh) {
                    fresh = false;
                    deliver(c, new Intent(ACTION).putExtra("action", 10002).putExtra("clientid", clientId));
                }
                JSONArray payloads = JSON.parseArray(get("/push/pull?clientid=" + clientId));
                for (int i = 0; i < payloads.size(); i++) {
                    deliver(c, new Intent(ACTION).putExtra("action", 10001).putExtra("payload", payloads.getString(i).getBytes("UTF-8")));
                }
            } catch (Exception e) {
                Log.w("PushManager", "push server: " + e);
            }
        }
    }

    private static void deliver(final Context c, final Intent intent) {
        intent.setPackage(c.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> c.sendBroadcast(intent));
    }

    private static String get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.address(HOST + path)).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
