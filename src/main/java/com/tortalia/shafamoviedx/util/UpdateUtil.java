/*
 * Two separate static helpers. parseXml turns an update XML stream into a flat map from tag name
 * to text. getVersionCode reads the versionCode of the installed package.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 版本更新：解析服务器上的更新 XML，读取本地版本号
 */
public class UpdateUtil {

	/**
	 * 解析更新 XML，把每个只含文字的节点按 节点名 -&gt; 文字 放入 map，
	 * 如 version、isneedforceupdate、url、name、versionname、updatedetail、cdn。
	 */
	public static HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		String currentTag = null;
		StringBuilder text = new StringBuilder();
		int eventType = parser.getEventType();
		// Example trace of "<u><version>3</version></u>". The start of u sets currentTag to u. The
		// start of version resets the text. The text "3" is collected. The end of version matches
		// currentTag, so version maps to "3" and currentTag is cleared. The later end of u finds
		// no currentTag and records nothing, so container tags never get an entry.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				currentTag = parser.getName();
				// Resetting here drops any whitespace gathered inside a parent before its child
				// starts.
				text.setLength(0);
				break;
			case XmlPullParser.TEXT:
			case XmlPullParser.CDSECT:
				// Text after an end tag, where currentTag is null, is ignored.
				if (currentTag != null) {
					text.append(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				// 只有紧接着开始标签结束的节点（叶子节点）才记录
				if (currentTag != null && currentTag.equals(parser.getName())) {
					// Values are trimmed. A tag name that appears twice keeps the value of the
					// last occurrence.
					map.put(currentTag, text.toString().trim());
				}
				currentTag = null;
				text.setLength(0);
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		// The stream is closed here only after a successful parse; if parsing throws, the
		// exception reaches the caller with the stream still open.
		inStream.close();
		return map;
	}

	/**
	 * 本地程序的 versionCode，取不到时返回 0
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package gives 0 instead of an exception.
			return 0;
		}
	}
}
