/*
 * Signs text with an RSA private key; any failure is printed as a stack trace and gives a null
 * result.
 */
package com.master.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单串的RSA签名(SHA1WithRSA)，私钥为Base64文本的PKCS#8，签名以Base64文本返回；私钥不可用时返回null
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					java.util.Base64.getMimeDecoder().decode(privateKey));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// The content is signed as UTF-8 bytes, so the verifier must hash the same encoding.
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
