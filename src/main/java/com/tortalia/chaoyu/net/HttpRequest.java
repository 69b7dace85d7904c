/*
 * Builds POST requests for the backend in two forms. The main form wraps a command name and
 * parameters, merged over fixed client metadata, into a JSON map, then encodes it with shared key
 * bytes as the request body. The other form sends a plain map string to any given URL. Tagged
 * variants set a cancel sign, which HttpQueue.cancel uses to drop earlier requests with the same
 * tag.
 */
package com.tortalia.chaoyu.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tortalia.chaoyu.utils.StringUtils;
import com.tortalia.shafamoviedx.config.AppConfig;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.StringRequest;

import java.util.HashMap;

public class HttpRequest extends StringRequest {
    /**
     * Base address; the encrypted newRequest variants pass it through AppConfig.address before
     * use.
     */
    public static final String API_ROOT_DIR = "http://api.tvservice.example:8090/app";

    /**
     * Defaults to POST, since the command and parameters travel in the body rather than the URL.
     */
    public HttpRequest(String url) {
        super(url, RequestMethod.POST);
    }

    public HttpRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /**
     * Same encrypted body as the tagged variant, but it sets no cancel sign and logs nothing.
     */
    public static HttpRequest newRequest(String cmd, HashMap<String, Object> params) {
        HttpRequest request = new HttpRequest(AppConfig.address(API_ROOT_DIR));
        request.setDefineRequestBody(defineRequestBody(cmd, params), "UTF-8");
        return request;
    }

    public static HttpRequest newRequest(String cmd, HashMap<String, Object> params, Object tag) {

        HttpRequest r = new HttpRequest(AppConfig.address(API_ROOT_DIR));
        r.setDefineRequestBody(defineRequestBody(cmd, params), "UTF-8");
        // Without this sign, HttpQueue.cancel(tag) could not find the request.
        r.setCancelSign(tag);

        Log.i("", "--->UN NoHttp 请求参数加密前数据：");
        Log.i("", "请求标识 ; " + tag);
        Log.i("", "接口根地址 ; " + API_ROOT_DIR);
        Log.i("", "跳转 cmd ; " + cmd);
        Log.i("", "请求参数 : " + params);

        return r;
    }

    // Sends the body as a plain, unencrypted map string to the given URL
    public static HttpRequest newRequest(final String apiRootDir, final String cmd, HashMap<String, Object> params, Object tag) {
        HttpRequest r = new HttpRequest(apiRootDir);
        // The body is HashMap.toString text such as {cmd=x, params={}}, not JSON, and no agent
        // metadata is merged in.
        HashMap<String, Object> temp = new HashMap<String, Object>() {
            {
                put("cmd", TextUtils.isEmpty(cmd) ? "" : cmd);
                // A null params becomes an empty map, which prints as {}.
                put("params", params == null ? new HashMap<String, Object>() : params);
            }
        };
        r.setDefineRequestBody(temp.toString(), "UTF-8");
        r.setCancelSign(tag);
        Log.i("", "--->UN NoHttp 请求参数加密前数据：");
        Log.i("", "请求标识 ; " + tag);
        Log.i("", "接口根地址 ; " + apiRootDir);
        Log.i("", "跳转 cmd ; " + cmd);
        Log.i("", "请求参数 : " + params);

        return r;
    }

    /**
     * Fixed client metadata; only time differs between calls, as the current epoch milliseconds.
     */
    private static HashMap<String, Object> buildAgentParams() {

        HashMap<String, Object> agentParams = new HashMap<String, Object>();
        agentParams.put("time", System.currentTimeMillis());
        agentParams.put("version", "1.2.0");
        agentParams.put("network", "1");
        agentParams.put("device_id", "-1");
        agentParams.put("user_id", "0");
        agentParams.put("platform", "2");
        agentParams.put("package", "com.zhsj.tvbee");
        agentParams.put("app_id", "1");

        return agentParams;
    }

    private static HashMap<String, Object> mergeParams(HashMap<String, Object> params) {
        HashMap<String, Object> result = buildAgentParams();
        if (params != null) {
            // Caller entries are copied after the defaults, so a caller key overrides one: passing
            // user_id 42 sends 42 instead of "0".
            result.putAll(params);
        }
        return result;
    }

    private static String defineRequestBody(final String cmd, HashMap<String, Object> params) {
        HashMap<String, Object> temp = new HashMap<String, Object>() {
            {
                put("cmd", TextUtils.isEmpty(cmd) ? "" : cmd);
                put("params", mergeParams(params));
            }
        };
        // Serializes to JSON with fastjson, then encodes with the key bytes HttpListener uses to
        // decode replies; key order follows HashMap iteration, so it is unspecified.
        return StringUtils.encode_des_base64(JSON.toJSONString(temp), "CHANGEME".getBytes());
    }

}
