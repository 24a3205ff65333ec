/*
 * Wraps the commons-codec MD5 hex digest in one static call for the payment code.
 */
package com.talrivex.car.wxapi;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 微信支付用的MD5摘要
 */
public class MD5 {

	/**
	 * 返回数据的MD5摘要（32位小写十六进制）
	 */
	public static String getMessageDigest(byte[] buffer) {
		return DigestUtils.md5Hex(buffer);
	}
}
