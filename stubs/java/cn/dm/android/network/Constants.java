package cn.dm.android.network;

/**
 * Stand-in for the Domob SDK's Constants (an outside ad service). No report is sent here (see
 * ApiClient), so the default report address names no real server.
 */
public class Constants {
	public static final String DEFAULT_REPORT_URL = "http://localhost/offerwall/report";
}
