/*
 * Serializable holder for one program handed to the player widget: url is the address played
 * first, urls holds the routes a viewer can switch to by index, and videoType is only stored and
 * read back here. Every field stays null or 0 until its setter runs.
 */
package com.selderio.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 交给 PlayerWidget 播放的节目：名称、默认播放地址、全部线路和播放模式。
 */
public class MediaBean implements Serializable {

    private String name;//节目名称
    private String url;//默认播放地址
    private List<PlayerRouteBean> urls;//全部线路
    private int videoType;//播放模式

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PlayerRouteBean> getUrls() {
        return urls;
    }

    public void setUrls(List<PlayerRouteBean> urls) {
        this.urls = urls;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
