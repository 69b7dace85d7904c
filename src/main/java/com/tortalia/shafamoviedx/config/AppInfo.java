/*
 * Plain holder of public app, device and server settings with no logic; hosts starts empty for
 * each instance.
 */
package com.tortalia.shafamoviedx.config;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
	public String siteType;
	public String sourceId;
	public String crc;
	public String ver;
	public String os;
	public String cdn;
	public String appKey;
	// 版本号
	public int appVersionCode;
	// Android系统版本号
	public String osVersion;
	public String api_user;
	public String api_pwd;
	public String m3u8;
	public String imgcdn;
	public String um_click;
	public String serverAddress;
	public String imei;
	public String imsi;
	public String uid;
	/** 代码中写死的外部地址（协议+主机+端口）→ 实际使用的地址，见 AppConfig.address */
	public Map<String, String> hosts = new HashMap<String, String>();

}
