/*
 * Formats playback times from milliseconds and stamps the current time as "MM.dd HH:mm".
 */
package com.tortalia.shafamoviedx.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class DateUtil {

	/**
	 * 毫秒转播放时间：不足一小时为 mm:ss，否则为 HH:mm:ss。例如 600000 得到 "10:00"。
	 */
	public static String makeMillstoTime(int mills) {
		// Negative input is treated as 0, giving "00:00".
		if (mills < 0) {
			mills = 0;
		}
		// Fractions of a second are dropped. Example: 3725000 ms is 3725 s, that is 1 h, 2 min and
		// 5 s, giving "01:02:05".
		int totalSeconds = mills / 1000;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds % 3600 / 60;
		int seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * 当前时间，格式 "MM.dd HH:mm"（如 "03.15 10:20"）。消息列表以空格前的部分
	 * 与今天、昨天的 "MM.dd" 比较，空格后的部分作为时刻显示。
	 */
	public static String getCurrentTime() {
		// A new formatter is made on each call, in the device's default locale.
		SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
		return format.format(new Date());
	}
}
