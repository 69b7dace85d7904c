package com.tortalia.shafamoviedx.config;

/**
 * Public mutable fields only; each starts as null or 0 until set elsewhere.
 */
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

}
