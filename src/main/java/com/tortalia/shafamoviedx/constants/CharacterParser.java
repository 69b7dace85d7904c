/*
 * Converts Chinese text to lowercase ASCII pinyin with no spaces. getSelling splits the input at
 * characters that have a fixed place-name reading and appends that reading directly. Each run of
 * other characters goes through convert, which uses one ICU transliterator created by the lazily
 * built singleton.
 */
package com.tortalia.shafamoviedx.constants;

import android.icu.text.Transliterator;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 汉字转拼音（城市列表按拼音首字母排序用）：用系统 ICU 的 "Han-Latin; Latin-ASCII" 转写，
 * 去掉声调和空格并转小写，如 "北京" 得到 "beijing"；非汉字原样保留（转小写）。
 * 地名里常见的多音字（如长沙的"长"、厦门的"厦"）按地名读音处理。
 */
public class CharacterParser {

	private static final String TAG = "CharacterParser";
	private static CharacterParser characterParser;

	/** 地名中的多音字读音（ICU 默认给的是其他读音） */
	private static final Map<Character, String> PLACE_READINGS = new HashMap<Character, String>();

	static {
		PLACE_READINGS.put('长', "chang");
		PLACE_READINGS.put('厦', "xia");
		PLACE_READINGS.put('都', "du");
		PLACE_READINGS.put('蚌', "beng");
	}

	private Transliterator transliterator;

	/**
	 * If ICU cannot supply the transliterator, the field stays null. convert then only strips
	 * whitespace and lowercases, so Chinese characters pass through unchanged.
	 */
	private CharacterParser() {
		try {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		} catch (Throwable e) {
			Log.e(TAG, "Han-Latin transliterator unavailable", e);
			transliterator = null;
		}
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * 把一段文字转成拼音（无声调、无空格、小写）；null 返回空串。
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		StringBuilder run = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String reading = PLACE_READINGS.get(c);
			if (reading != null) {
				// Flushing the pending run first keeps the output in input order. For example,
				// "长沙" appends "chang" and then converts the remaining "沙" at the end.
				result.append(convert(run.toString()));
				run.setLength(0);
				result.append(reading);
			} else {
				run.append(c);
			}
		}
		result.append(convert(run.toString()));
		return result.toString();
	}

	private String convert(String text) {
		if (text.length() == 0) {
			return "";
		}
		String latin = transliterator != null ? transliterator.transliterate(text) : text;
		return latin.replaceAll("\\s+", "").toLowerCase(Locale.US);
	}
}
