/*
 * Blank check and mobile-number format check.
 */
package com.master.framework.util;

import java.util.regex.Pattern;

/**
 * 文本工具
 */
public class TextUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * null、空串或只含空白时为空
	 */
	public static boolean isEmpty(String str) {
		return StringUtil.isBlank(str);
	}

	/**
	 * 手机号格式：1开头的11位数字
	 */
	public static boolean phoneFormat(String phone) {
		// Surrounding spaces are trimmed before matching, while a prefix such as +86 fails the
		// pattern.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}
}
