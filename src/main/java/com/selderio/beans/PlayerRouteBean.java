/*
 * Carries one playback route of a channel as a serializable value object. Every attribute is kept
 * as a raw String, with a getter and setter that store and return it unchanged. The field names
 * match the keys of the sample record in the class comment, so values arrive as text such as "769"
 * or "0". Nothing is parsed or checked, and any field that is never set stays null.
 */
package com.selderio.beans;

import java.io.Serializable;

/**
 * 线路信息
 */
public class PlayerRouteBean implements Serializable {
  /**
   "channel_route_id": "769",
   "channel_route_pri": "1",
   "channel_route_type": "2",
   "channel_id": "1335",
   "channel_route_definition": "0",
   "channel_route_proportion": "0",
   "channel_route_zoom": "0",
   "channel_route_surpport": "0",
   "channel_route_name": "画面高清",
  */
 private String channel_route_id,
   channel_route_url,
   channel_route_pri,
   channel_route_type,
   channel_id,
   channel_route_definition,
   channel_route_proportion,
   channel_route_zoom,
   channel_route_surpport,
   channel_route_name;//线路名字

  public String getChannel_route_id() {
    return channel_route_id;
  }

  public void setChannel_route_id(String channel_route_id) {
    this.channel_route_id = channel_route_id;
  }

  /**
   * The route URL does not appear in the sample record, so a bean filled from data like it leaves
   * this null, and callers must handle that case.
   */
  public String getChannel_route_url() {
    return channel_route_url;
  }

  public void setChannel_route_url(String channel_route_url) {
    this.channel_route_url = channel_route_url;
  }

  /**
   * Priority is text such as "1". Sorting routes by it needs an int parse first, since string
   * order puts "10" before "2".
   */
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

  /**
   * Holds the display label of the route, such as "画面高清" in the sample.
   */
  public void setChannel_route_name(String channel_route_name) {
    this.channel_route_name = channel_route_name;
  }
}
