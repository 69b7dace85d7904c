/*
 * Sends click events to Umeng's MobclickAgent, with or without a parameter map, only when the app
 * info's um_click value equals "1"; otherwise the value is only logged.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.util.Log;

import com.tortalia.shafamoviedx.SofaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ClickStatistics {

	public static void addClick(Context context, String Eventid) {
		String Clientid = SofaApplication.getInstence().getAppInfo().um_click;
		Log.d("Clientid",Clientid);
		if (Clientid.equals("1")) {
			MobclickAgent.onEvent(context, Eventid);
		}
	}
	public static void addClick(Context context, String Eventid, HashMap<String, String> map) {
		String Clientid = SofaApplication.getInstence().getAppInfo().um_click;
		Log.d("Clientid",Clientid);
		if (Clientid.equals("1")) {
			MobclickAgent.onEvent(context, Eventid, map);
		}
	}
}
