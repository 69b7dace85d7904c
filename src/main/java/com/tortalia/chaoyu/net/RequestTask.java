/*
 * Holds one static helper per backend call. Each helper first cancels pending requests carrying
 * the same tag, then builds the request through HttpRequest and queues it on the shared HttpQueue
 * with the caller's listener. Replies reach that listener through HttpListener's decoding.
 */
package com.tortalia.chaoyu.net;

import com.tortalia.shafamoviedx.config.AppConfig;
import com.yolanda.nohttp.rest.OnResponseListener;

import java.util.HashMap;

public class RequestTask {

    /**
     * 频道分类列表
     */
    public static void getChannelCategory(Object tag, HttpListener listener) {
        // Cancel before adding so a repeated call with the same tag leaves only the newest request
        // pending.
        HttpQueue.newHttpQueue().cancel(tag);
        String cmd = "channel_category";
        HashMap<String, Object> _params = new HashMap<String, Object>();
        {
            // Category id "0" is sent to request the top-level list.
            _params.put("cat_id", "0");

        }

        HttpRequest request = HttpRequest.newRequest(cmd, _params, tag);

        HttpQueue.newHttpQueue().add(request, listener);
    }

    public static void getChannelList(Object tag, final String categroyId, int page, int perPageSize, HttpListener listener) {
        HttpQueue.newHttpQueue().cancel(tag);
        String cmd = "channel_list";
        HashMap<String, Object> _params = new HashMap<String, Object>();
        {
            // Passed as the raw string; the what value below needs it to parse as an integer.
            _params.put("cat_id", categroyId);
            _params.put("page", page);
            _params.put("perPageSize", perPageSize);

        }

        HttpRequest request = HttpRequest.newRequest(cmd, _params, tag);

        // The category id becomes the what value, so "12" gives 12 in the listener; a null or
        // non-numeric id throws NumberFormatException here, after the old request was cancelled
        // but before the new one is queued.
        int what = Integer.valueOf(categroyId);
        HttpQueue.newHttpQueue().add(what, request, listener);
    }

    public static void getChannelDetail(Object tag, String channelId, HttpListener listener) {
        HttpQueue.newHttpQueue().cancel(tag);
        String cmd = "channel_detail";
        HashMap<String, Object> _params = new HashMap<String, Object>();
        {
            _params.put("channel_id", channelId);
        }

        HttpRequest request = HttpRequest.newRequest(cmd, _params, tag);
        // Queued with what 0 through the two-argument add.
        HttpQueue.newHttpQueue().add(request, listener);
    }

    /**
     * 直播开关
     */
    public static void getLiveSwitch(Object tag, final OnResponseListener<String> listener) {
        HttpQueue.newHttpQueue().cancel(tag);
        // Uses the unencrypted variant with null cmd and params, so the body carries an empty cmd
        // and {} params, and the listener gets the raw reply without HttpListener's decoding.
        HttpRequest request = HttpRequest.newRequest(AppConfig.address("http://live-switch.example:8087/epg/LiveButton"), null, null, tag);
        HttpQueue.newHttpQueue().add(request, listener);
    }

}
