package cn.dm.android.network;

import android.content.Context;

import cn.dm.android.model.AppConfig;

/**
 * Stand-in for the Domob SDK's ConfigHolder (an outside ad service): the loaded configuration,
 * the channel and the publisher id (the key given to DMOfferWall.init), for this process.
 */
public class ConfigHolder {
	private static AppConfig config;
	private static String channel;
	private static String publisherId;

	public static AppConfig getConfig() {
		return config;
	}

	public static void setConfig(AppConfig appConfig) {
		config = appConfig;
	}

	public static void setChannel(Context context, String newChannel) {
		channel = newChannel;
	}

	public static void setPublisherId(String id) {
		publisherId = id;
	}

	public static String getPublisherId(Context context) {
		return publisherId;
	}
}
