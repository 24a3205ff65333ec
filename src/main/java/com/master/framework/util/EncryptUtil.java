/*
 * Encrypts and decrypts message text, rebuilding the key from BaseRequest.secretKey on every call.
 * Plaintext is handled as UTF-8 bytes, and every failure, including a bad key or bad Base64,
 * becomes a SysException.
 */
package com.master.framework.util;

import com.master.framework.http.BaseRequest;
import com.master.framework.http.SysException;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文3DES(ECB)加解密。密钥为BaseRequest.secretKey重复至24字节，密文以Base64文本传输。
 */
public class EncryptUtil {

	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

	public static String encryptThreeDESECB(String text) throws SysException {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return Base64.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new SysException("encrypt", "3DES加密失败", e);
		}
	}

	public static String decryptThreeDESECB(String text) throws SysException {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key());
			// trim removes surrounding whitespace, such as a trailing newline, which the strict
			// Base64 decoder would reject.
			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new SysException("decrypt", "3DES解密失败", e);
		}
	}

	private static SecretKeySpec key() {
		byte[] secret = BaseRequest.secretKey.getBytes(StandardCharsets.UTF_8);
		byte[] key = new byte[24];
		// Cycles through the secret's bytes: a 10-byte secret fills the 24-byte key as bytes 0–9,
		// then 0–9 again, then 0–3.
		for (int i = 0; i < key.length; i++) {
			key[i] = secret[i % secret.length];
		}
		return new SecretKeySpec(key, "DESede");
	}
}
