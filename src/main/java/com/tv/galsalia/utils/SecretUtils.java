package com.tv.galsalia.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密(DESede/ECB/PKCS5Padding),密钥取字符串的前24个字节,不足补0
 */
public class SecretUtils {
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	public static byte[] encryptMode(byte[] src, String keyStr) {
		return doFinal(Cipher.ENCRYPT_MODE, src, keyStr);
	}

	/** 失败时返回null */
	public static byte[] decryptMode(byte[] src, String keyStr) {
		return doFinal(Cipher.DECRYPT_MODE, src, keyStr);
	}

	private static byte[] doFinal(int mode, byte[] src, String keyStr) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(build3DesKey(keyStr), ALGORITHM));
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] build3DesKey(String keyStr) throws java.io.UnsupportedEncodingException {
		byte[] key = new byte[24];
		byte[] temp = keyStr.getBytes("UTF-8");
		System.arraycopy(temp, 0, key, 0, Math.min(temp.length, key.length));
		return key;
	}
}
