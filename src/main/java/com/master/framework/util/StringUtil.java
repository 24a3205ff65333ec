/*
 * Whitespace-aware blank check for strings.
 */
package com.master.framework.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null、空串或只含空白时为true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
