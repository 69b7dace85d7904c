/*
 * Rewrites video and image URLs to go through a local MediaServer HTTP listener when that is
 * enabled, and otherwise returns them unchanged. Video URLs use the "cdn" flag from the "setting"
 * preferences and keep their path; image URLs use the app's imgcdn setting and become an MD5 file
 * id. One instance is created lazily and starts MediaServer in its constructor.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortalia.shafamoviedx.SofaApplication;
import com.xunlei.dcdnsdk.MediaServer;

import java.net.MalformedURLException;
import java.net.URL;

public class CDNUrl {
	private SharedPreferences sharepreferences;
	private static CDNUrl cdnurl;
	private Context context;

	private CDNUrl(Context context) {
		MediaServer.Init(146, 8087, "./");
		this.context = context;
		sharepreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public static CDNUrl getNewIntence(Context context) {
		if (cdnurl == null) {
			cdnurl = new CDNUrl(context);
		}
		return cdnurl;
	}

	public String getDCNUrl(String inStr) {
		if (!inStr.equals("")) {
			boolean cdn=false;
			String url = "";
			try {
			  cdn = sharepreferences.getBoolean("cdn", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cdn) {
				String str1 = getRelaUrl(inStr);
				int httpListenPort = MediaServer.getHttpListenPort();
				url = "http://127.0.0.1:" + httpListenPort + str1;

			} else {
				url = inStr;
			}
			return url;
		} else {
			return inStr;
		}
	}

	public String getImgCDNUrl(String Imgurl) {

		if (!Imgurl.equals("")) {
			String url = "";
			if (SofaApplication.getInstence().getAppInfo().imgcdn.equals("1")) {
				String str1 = getRelaUrl(Imgurl);// 截取图片地址

				String str2 = getMD5Url(str1);// 图片地址转MD5码

				try {
					MediaServer.Init(146, 8087, "./");
				} catch (Exception e) {
				}
				int httpListenPort = MediaServer.getHttpListenPort();
				url = "http://127.0.0.1:" + httpListenPort + "/playVodUrl?file_id=" + str2 + "&file_size=0";
			} else {
				url = Imgurl;
			}
			return url;
		} else {

			return Imgurl;
		}

	}

	public String getRelaUrl(String str) {
		URL u = null;
		try {
			u = new URL(str);

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return u == null ? str : u.getPath();
	}

	public String getMD5Url(String str) {

		String Md5Url = MD5Util.Bigstring2MD5(str);
		return Md5Url;
	}

}
