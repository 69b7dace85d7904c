/*
 * Stand-in for the Baidu location SDK: the location client, only the members this app calls.
 * There is no Baidu location service here: start() reports, later on the main thread as the SDK
 * does, the location that the host gives (setLocation, or the system property "location" as
 * "city,latitude,longitude", e.g. "北京市,39.915,116.404"), else one result without a fix
 * (unknown coordinates, no city).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

    /** The SDK's value for an unknown latitude or longitude. */
    private static final double UNKNOWN = 4.9E-324;

    private static BDLocation sLocation;

    /** The device's location from now on: city name and bd09ll coordinates; a null city means no fix. */
    public static void setLocation(String city, double latitude, double longitude) {
        sLocation = city == null ? null : new BDLocation(latitude, longitude, null, city);
    }

    static {
        String[] given = System.getProperty("location", "").split(",");
        if (given.length == 3) {
            setLocation(given[0], Double.parseDouble(given[1]), Double.parseDouble(given[2]));
        }
    }

    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = sLocation != null ? sLocation : new BDLocation(UNKNOWN, UNKNOWN, null, null);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
