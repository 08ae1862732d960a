package cn.dm.android.util;

import android.util.Log;

/**
 * Stand-in for the Domob SDK's Logger (an outside ad service): Android log lines under a tag.
 */
public class Logger {
	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void debug(String message) {
		Log.d(tag, message);
	}

	public void error(String message) {
		Log.e(tag, message);
	}
}
