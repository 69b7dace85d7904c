/*
 * Converts a city name into the string that the shared CharacterParser produces for it.
 */
package com.tortalia.shafamoviedx.util;

import com.tortalia.shafamoviedx.constants.CharacterParser;

/**
 * 城市名转拼音（猫眼接口的 ct 参数），如 "北京" 得到 "beijing"
 */
public class PinyinUtils {

	public static String getEname(String cityName) {
		// A null name gives an empty string and never reaches the parser; otherwise surrounding
		// spaces are trimmed before conversion.
		if (cityName == null) {
			return "";
		}
		return CharacterParser.getInstance().getSelling(cityName.trim());
	}
}
