package cn.dm.android.util;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Domob SDK's StatsUtil (an outside ad service): the wall's statistics events,
 * which are only logged here (there is no statistics server), and the query-string encoding of
 * request parameters.
 */
public class StatsUtil {
	private static final String TAG = "StatsUtil";

	public static void trackEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	/** k1=v1&k2=v2, URL-encoded as UTF-8; a null value is sent empty. */
	public static String buildQuery(HashMap<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				query.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return query.toString();
	}
}
