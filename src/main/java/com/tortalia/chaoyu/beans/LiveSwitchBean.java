/*
 * A single flag that defaults to false, so live stays off until a value sets it to true.
 */
package com.tortalia.chaoyu.beans;

/**
 * 直播功能开关（LiveButton 接口）。
 */
public class LiveSwitchBean {

    private boolean onoff;//true 打开直播

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }
}
