/*
 * Standard-alphabet Base64 with padding and no line breaks, using java.util.Base64.
 */
package com.master.framework.util;

/**
 * Base64编码（上传图片时使用）
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
