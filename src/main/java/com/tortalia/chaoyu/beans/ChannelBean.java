/*
 * Holds one channel record as plain string fields, each with a getter and a setter. The class is
 * Serializable, so whole instances can be passed through Java serialization without conversion,
 * and toString lists every field for logging. No method does parsing, validation or defaulting, so
 * values stay exactly as the JSON mapper or a caller set them.
 */
package com.tortalia.chaoyu.beans;

import java.io.Serializable;

public class ChannelBean implements Serializable {
    /**
     * Ids, order and the live flag are all kept as Strings, so any numeric sort or comparison
     * needs a parse by the caller.
     */
    private String channel_id;
    private String channel_name;
    private String channel_order;
    private String channel_extra;
    private String cat_id;
    private String channel_picurl;
    private String channel_tagimg;
    private String live;
    private String live_picurl;

    public String getChannel_id() {
        return channel_id;
    }

    /**
     * Setters store the argument as given, with no trimming or null check, so null and an empty
     * string stay distinct.
     */
    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_order() {
        return channel_order;
    }

    public void setChannel_order(String channel_order) {
        this.channel_order = channel_order;
    }

    public String getChannel_extra() {
        return channel_extra;
    }

    public void setChannel_extra(String channel_extra) {
        this.channel_extra = channel_extra;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getChannel_picurl() {
        return channel_picurl;
    }

    public void setChannel_picurl(String channel_picurl) {
        this.channel_picurl = channel_picurl;
    }

    public String getChannel_tagimg() {
        return channel_tagimg;
    }

    public void setChannel_tagimg(String channel_tagimg) {
        this.channel_tagimg = channel_tagimg;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getLive_picurl() {
        return live_picurl;
    }

    public void setLive_picurl(String live_picurl) {
        this.live_picurl = live_picurl;
    }

    @Override
    public String toString() {
        // Each value sits inside single quotes, and a null field prints as 'null' there, so it
        // can't be told apart from the literal text null; for example, an unset name shows
        // channel_name='null'.
        return "ChannelBean{" +
                "channel_id='" + channel_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", channel_order='" + channel_order + '\'' +
                ", channel_extra='" + channel_extra + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", channel_picurl='" + channel_picurl + '\'' +
                ", channel_tagimg='" + channel_tagimg + '\'' +
                ", live='" + live + '\'' +
                ", live_picurl='" + live_picurl + '\'' +
                '}';
    }
}
