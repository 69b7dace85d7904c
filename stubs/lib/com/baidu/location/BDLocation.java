/*
 * Stand-in for the Baidu location SDK: one location result, only the members this app calls.
 * Without a fix coordinates are 4.9E-324 (the SDK's "unknown") and there is no address.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    BDLocation(double latitude, double longitude, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Province name, or null without an address. */
    public String getProvince() {
        return province;
    }

    /** City name, or null without an address. */
    public String getCity() {
        return city;
    }
}
