/*
 * Loads the app settings from a bundled JSON asset and rewrites fixed external URLs through the
 * host map those settings hold.
 */
package com.tortalia.shafamoviedx.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 读取 assets 下的配置文件（Constants.APP_CONFIG_FILE_NAME），得到服务器地址、统计开关等应用信息。
 */
public class AppConfig {

	/**
	 * Reads the whole asset into memory in 1 KB chunks, then parses it as UTF-8 JSON. Any failure,
	 * such as a missing file or bad JSON, returns a default AppInfo instead of null.
	 */
	public static AppInfo getAppConfigInfo(Context context) {
		try {
			InputStream is = context.getAssets().open(Constants.APP_CONFIG_FILE_NAME);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return JSON.parseObject(bos.toString("UTF-8"), AppInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new AppInfo();
		}
	}

	/**
	 * 代码中写死的外部地址按配置的 hosts 换成实际地址，例如 "http://a.example:8087/x" 在 hosts 有
	 * "http://a.example:8087" 时换成对应的地址再接 "/x"；没有配置的地址原样返回。
	 */
	public static String address(String url) {
		// The first matching prefix wins in the map's iteration order, so the result for
		// overlapping keys depends on that order.
		for (Map.Entry<String, String> host : SofaApplication.getInstence().getAppInfo().hosts.entrySet()) {
			if (url.startsWith(host.getKey())) {
				return host.getValue() + url.substring(host.getKey().length());
			}
		}
		return url;
	}
}
