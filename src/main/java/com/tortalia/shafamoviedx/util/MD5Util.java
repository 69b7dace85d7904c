/*
 * Hashes the UTF-8 bytes of a string with MD5 and spells the 16-byte digest as 32 hex digits, in
 * lower or upper case according to the table passed in.
 */
package com.tortalia.shafamoviedx.util;

import java.security.MessageDigest;

/**
 * MD5 摘要（UTF-8 编码后计算），返回 32 位十六进制串
 */
public class MD5Util {

	private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
	private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

	/**
	 * 小写十六进制 MD5，用作图片缓存文件名
	 */
	public static String string2MD5(String inStr) {
		return md5(inStr, HEX_LOWER);
	}

	/**
	 * 大写十六进制 MD5，用作 CDN 的 file_id
	 */
	public static String Bigstring2MD5(String inStr) {
		return md5(inStr, HEX_UPPER);
	}

	private static String md5(String inStr, char[] hex) {
		// null, and any digest or encoding failure, give an empty string rather than an exception.
		if (inStr == null) {
			return "";
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(inStr.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Shifting a negative byte sign-extends it, so masking with 0x0f keeps only the
				// nibble. For example, byte 0xA7 gives "a7".
				out[i * 2] = hex[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = hex[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
