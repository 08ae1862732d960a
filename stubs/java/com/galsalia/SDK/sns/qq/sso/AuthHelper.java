package com.galsalia.SDK.sns.qq.sso;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo client's single sign-on (the client is not on this device and
 * the service has closed): auth() reports that the client is not installed, so the caller falls
 * back to its web authorization.
 */
public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void auth(Context context, String state) {
		if (listener != null) {
			listener.onWeiBoNotInstalled();
		}
	}

	public static void unregister(Context context) {
		listener = null;
	}
}
