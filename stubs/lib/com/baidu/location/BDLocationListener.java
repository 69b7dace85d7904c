/*
 * Stand-in for the Baidu location SDK: receiver of location results, only the members this app
 * calls.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
