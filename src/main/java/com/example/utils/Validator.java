/*
 * Null-checked static validators, each matching the whole string against one precompiled pattern.
 * A null input returns false.
 */
package com.example.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、纯数字、邮箱
 */
public class Validator {

	// 中国大陆手机号：11位，以1开头，第二位3-9
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * An empty string fails, and \d matches only ASCII digits here, so full-width digits are
	 * rejected.
	 */
	private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 只含数字（至少一位） */
	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
