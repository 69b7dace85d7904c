/*
 * Holds one playback route for a channel as raw string fields, each with a getter and a setter and
 * no other logic. Values are never parsed here: priority, zoom, proportion and permission stay
 * text until a caller interprets them. It is Serializable so whole routes can be passed through
 * Java serialization, and unlike ChannelBean it has no toString, so logging an instance prints
 * only the default object identity.
 */
package com.tortalia.chaoyu.beans;

import java.io.Serializable;

public class PlayerRouteBean implements Serializable{

    /**
     * Priority, proportion and zoom are strings too, so ordering routes by priority means parsing
     * channel_route_pri; a plain string sort puts "10" before "9".
     */
    private String channel_route_id;//线路ID
    private String channel_route_url;//播放地址
    private String channel_route_pri;//优先级
    private String channel_route_type;//播放方式
    /**
     * Same name and String type as ChannelBean's channel_id, so a route can be matched to its
     * channel by equals on this value.
     */
    private String channel_id;
    private String channel_route_definition;//区分标清高清显示
    private String channel_route_proportion;//分辨率
    private String channel_route_zoom;//是否拉伸
    /**
     * Keep the name channel_route_surpport as it stands: the accessors use it, and Java
     * serialization and any reflection-based JSON mapping match on the field name.
     */
    private String channel_route_surpport;//用户是否有这个权限
    private String channel_route_name;//显示播放源名字


    /**
     * Getters return the stored reference directly, so an unset field comes back as null, not an
     * empty string.
     */
    public String getChannel_route_id() {
        return channel_route_id;
    }

    public void setChannel_route_id(String channel_route_id) {
        this.channel_route_id = channel_route_id;
    }

    public String getChannel_route_url() {
        return channel_route_url;
    }

    public void setChannel_route_url(String channel_route_url) {
        this.channel_route_url = channel_route_url;
    }

    public String getChannel_route_pri() {
        return channel_route_pri;
    }

    public void setChannel_route_pri(String channel_route_pri) {
        this.channel_route_pri = channel_route_pri;
    }

    public String getChannel_route_type() {
        return channel_route_type;
    }

    public void setChannel_route_type(String channel_route_type) {
        this.channel_route_type = channel_route_type;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_route_definition() {
        return channel_route_definition;
    }

    public void setChannel_route_definition(String channel_route_definition) {
        this.channel_route_definition = channel_route_definition;
    }

    public String getChannel_route_proportion() {
        return channel_route_proportion;
    }

    public void setChannel_route_proportion(String channel_route_proportion) {
        this.channel_route_proportion = channel_route_proportion;
    }

    public String getChannel_route_zoom() {
        return channel_route_zoom;
    }

    public void setChannel_route_zoom(String channel_route_zoom) {
        this.channel_route_zoom = channel_route_zoom;
    }

    public String getChannel_route_surpport() {
        return channel_route_surpport;
    }

    public void setChannel_route_surpport(String channel_route_surpport) {
        this.channel_route_surpport = channel_route_surpport;
    }

    public String getChannel_route_name() {
        return channel_route_name;
    }

    public void setChannel_route_name(String channel_route_name) {
        this.channel_route_name = channel_route_name;
    }
}
