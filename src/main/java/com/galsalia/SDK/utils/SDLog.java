/*
 * Forwards info and error messages to Android Log only while the static debug flag, which is off
 * by default, is set.
 */
package com.galsalia.SDK.utils;

import android.util.Log;

/**
 * 日志打印,可整体关闭
 */
public class SDLog {
	private static boolean debug = false;

	public static void setDebugLog(boolean isDebug) {
		debug = isDebug;
	}

	public static void i(String tag, String msg) {
		if (debug) {
			// String.valueOf turns a null message into the text null.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
