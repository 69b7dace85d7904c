/*
 * Pairs one ChannelBean with its list of PlayerRouteBean routes. The route list is typed as
 * ArrayList rather than List, both fields stay null until set, and unlike ChannelCategoryBean this
 * type is not Serializable.
 */
package com.tortalia.chaoyu.beans;

import java.util.ArrayList;

/**
 * 频道详情（channel_detail 接口）：频道信息和播放线路。
 */
public class ChannelDetailsBean {

    private ChannelBean channel;//频道
    private ArrayList<PlayerRouteBean> route;//播放线路

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public ArrayList<PlayerRouteBean> getRoute() {
        return route;
    }

    public void setRoute(ArrayList<PlayerRouteBean> route) {
        this.route = route;
    }
}
