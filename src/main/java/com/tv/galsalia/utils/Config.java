/*
 * Holds global flags, gold amounts and the session key SKEY. SKEY stays empty until initSkey fills
 * it with the first 24 characters of an MD5 of a random value.
 */
package com.tv.galsalia.utils;

import com.galsalia.SDK.utils.MD5;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Config {
	public static final boolean isSecret = true;// 是否开启加密
	public static String SKEY = "";

	// 金币
	public static final int FIRST_GOLD = 40;
	public static final int GOLD_SMALL = 300;
	public static final int GOLD_MAX = 5000;

	/** 幼圈赏-多 */
	public final static int YQS_GOLD_DUO = 30;
	/** 幼圈赏-少 */
	public final static int YQS_GOLD_SHAO = 10;// 少

	public static void initSkey() {
		// 130 bits from SecureRandom, written in base 32, seed the digest.
		String ran = new BigInteger(130, new SecureRandom()).toString(32);
		SKEY = MD5.getMD5(ran).substring(0, 24);
	}
}
