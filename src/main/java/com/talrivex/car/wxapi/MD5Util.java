/*
 * Turns text into bytes with a named charset, then digests the bytes through MD5.
 */
package com.talrivex.car.wxapi;

import java.nio.charset.Charset;

/**
 * 微信支付签名用的MD5工具
 */
public class MD5Util {

	/**
	 * 按给定字符集编码文本，返回其MD5摘要（32位小写十六进制）
	 */
	public static String MD5Encode(String origin, String charsetname) {
		return MD5.getMessageDigest(origin.getBytes(Charset.forName(charsetname)));
	}
}
