/*
 * Validates phone numbers, QQ numbers and email addresses against fixed patterns. Each check trims
 * the input first and returns false for null.
 */
package com.tortalia.shafamoviedx.util;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、QQ号、邮箱
 */
public class CheckInputUtil {

	/** 11位手机号，以1开头 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/** QQ号：5到11位数字，不以0开头 */
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean checkQQ(String qq) {
		return qq != null && QQ.matcher(qq.trim()).matches();
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
