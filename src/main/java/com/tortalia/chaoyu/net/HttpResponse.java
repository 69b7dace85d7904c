/*
 * Keeps data as a raw Gson JsonElement, so one envelope type fits every endpoint and data can be
 * converted later into a specific bean such as ChannelListBean. All three fields keep their
 * defaults until set.
 */
package com.tortalia.chaoyu.net;

import com.google.gson.JsonElement;

/**
 * 直播接口解密后的返回外壳：{"code":0,"msg":"...","data":{...}}，code 为 0 表示成功。
 */
public class HttpResponse {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
