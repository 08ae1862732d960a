package cn.dm.android.core;

import android.content.Context;

import cn.dm.android.util.Logger;

/**
 * Stand-in for the Domob SDK's core Dispatcher (an outside ad service): sends a mission's action
 * to the offer-wall server; there is no such server here, so the action is only logged.
 */
public class Dispatcher {
	private static Dispatcher instance;
	private Logger logger = new Logger(Dispatcher.class.getSimpleName());

	public static Dispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new Dispatcher();
		}
		return instance;
	}

	public void send(String action, String extra) {
		logger.debug("not sent (no offer-wall server): " + action + " " + extra);
	}
}
