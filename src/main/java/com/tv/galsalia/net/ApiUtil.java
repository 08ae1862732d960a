/*
 * Builds and sends HTTP requests through one shared AsyncHttpClient. Every request first gets
 * default fields (uid, uuid, v, time, skey) merged into its JSON arguments by addDefaultParams.
 * GET sends these as plain form parameters. POST also copies them into the URL query, then
 * replaces the body with a single "msg" field holding the EncoderUitl.DESencoder output of the
 * JSON plus an MD5 over uid, uuid, time, v and skey. The client is static, so cancelRequests
 * cancels by the Fragment that was passed when sending.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galsalia.SDK.http.AsyncHttpClient;
import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.MD5;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {
	public static final int DEFAULT_TIMEOUT_GET = 20000;
	public static final int DEFAULT_TIMEOUT_POST = 120000;
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static final String TAG = "ApiUtil";

	/**
	 * Used whenever a caller passes a null handler; both callbacks discard the result.
	 */
	private static TVHttpResponseHandler responseHandler_def = new TVHttpResponseHandler() {

		@Override
		public void onSuccessDecrypt(int statusCode, Header[] headers,
				String responseString) {
		}

		@Override
		public void onFailureDecrypt(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
		}
	};

	public static JSONObject getJsonArgs(JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		return json;
	}

	public static void cancelRequests(Fragment fragment) {
		client.cancelRequests(fragment, true);
	}

	/**
	 * 通过有效域名获取接口地址
	 * 
	 * @param context
	 * @param child_url
	 * @return
	 */
	public static String throughEffectiveHostNet(Context context, int child_url) {
		// A host URL stored in ShareData takes priority, and the root_url resource is used only
		// when none is stored. The child path resource is appended as is, with no separator added.
		String root_url = new ShareData(context).getHostUrl();
		if (StringUtil.isEmpty(root_url)) {
			root_url = context.getResources().getString(R.string.root_url);
		}
		return root_url + StringUtil.getStringByID(context, child_url);
	}

	/**
	 * Changes and returns the caller's object, or a new one when obj is null.
	 */
	public static JSONObject addDefaultParams(Context context, JSONObject obj) {
		UserDataUtils ud = new UserDataUtils(context);
		if (obj == null) {
			obj = new JSONObject();
		}
		try {
			String uid = ud.getUid();
			if (StringUtil.isEmpty(uid)) {
				uid = "";
			}
			// uid and uuid keep any value the caller already set, while v, time and skey are
			// always overwritten.
			if (!obj.has("uid")) {
				obj.put("uid", uid);
			}
			String uuid = ud.getUUID();
			if (StringUtil.isEmpty(uuid)) {
			}
			if (!obj.has("uuid")) {
				obj.put("uuid", uuid);
			}
			obj.put("v", "1");
			// time is the current epoch milliseconds as a string, so it changes on each call and
			// so does the MD5 computed in EncoderData.
			obj.put("time", System.currentTimeMillis() + "");
			obj.put("skey", Config.SKEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static String addArgsForGetUrl(String url, JSONObject arg,
			String[] key_not_for_get) {
		// A null url or arg returns url unchanged. A value that cannot be read or encoded is
		// skipped with a printed trace, and the loop goes on to the next key.
		if (null != url && null != arg) {
			if (arg != null && arg.length() > 0) {
				Iterator<String> iterator = arg.keys();
				while (iterator.hasNext()) {
					try {
						String key = iterator.next();
						String value = arg.getString(key);

						if (key_not_for_get == null) {
							url = addGetKey(url, key, value);
						} else {
							// 仅当该键不在排除列表中时才加入 URL
							for (int i = 0; key_not_for_get != null
									&& i < key_not_for_get.length; i++) {
								// A key is added only when the scan reaches the last index without
								// a match. With exclusions {"a","b"}, key "b" breaks at i=1 and
								// key "c" is added at i=1. An empty exclusion array adds no key at
								// all, because the loop body never runs.
								if (key.equals(key_not_for_get[i])) {
									break;
								} else if (i == key_not_for_get.length - 1) {
									url = addGetKey(url, key, value);
								}
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return url;
	}

	private static String addGetKey(String url, String key, String value)
			throws UnsupportedEncodingException {
		// The value goes through EncoderArgForGet and then UTF-8 URL encoding, while the key is
		// appended raw. The first parameter uses "?" and later ones use "&".
		String value_encoder = URLEncoder.encode(
				EncoderUitl.EncoderArgForGet(value), "UTF-8");
		if (url.contains("?")) {
			url = url + "&" + key + "=" + value_encoder;
		} else {
			url = url + "?" + key + "=" + value_encoder;
		}
		return url;
	}

	/**
	 * Rewrites each value of arg in place with EncoderUitl.EncoderArg, so the caller's object is
	 * changed and the md5 below is computed over the encoded values.
	 */
	public static JSONObject EncoderData(JSONObject arg) {
		if (arg != null && arg.length() > 0) {
			Iterator<String> iterator = arg.keys();
			while (iterator.hasNext()) {
				try {
					String key = iterator.next();
					String value = arg.getString(key);
					String value_encoder = EncoderUitl.EncoderArg(value);

					arg.put(key, value_encoder);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		String msg = "";
		JSONObject obj = new JSONObject();
		try {
			// Missing fields add an empty string, and the order of the concatenation is fixed as
			// uid, uuid, time, v, skey.
			String src = JSONUitls.getString(arg, "uid", "")
					+ JSONUitls.getString(arg, "uuid", "")
					+ JSONUitls.getString(arg, "time", "")
					+ JSONUitls.getString(arg, "v", "")
					+ JSONUitls.getString(arg, "skey", "");
			String md5 = MD5.getMD5(src);
			arg.put("md5", md5);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The whole object, md5 included, is serialized and encoded into one string. The returned
		// object carries only that "msg" field.
		msg = EncoderUitl.DESencoder(arg.toString());
		try {
			obj.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Keys pass through StringUtil.filter. The result is null for null input or when any put
	 * fails, so callers must handle null.
	 */
	public static JSONObject convertParams(HashMap<String, Object> params) {
		if (params == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				json.put(StringUtil.filter(entry.getKey()), entry.getValue());
			}
		} catch (JSONException e) {
			SDLog.e(TAG, e.toString());
			json = null;
		}
		return json;
	}

	public static void doGet(Context context, Fragment fragment, String url,
			JSONObject arg, RequestParams params,
			TVHttpResponseHandler responseHandler) {
		doGet(context, fragment, url, arg, params, DEFAULT_TIMEOUT_GET,
				responseHandler);
	}

	public static void doPost(Context context, Fragment fragment, String url,
			JSONObject arg, RequestParams params,
			TVHttpResponseHandler responseHandler) {
		doPost(context, fragment, url, arg, params, null, DEFAULT_TIMEOUT_POST,
				responseHandler);
	}

	public static void doPost(Context context, Fragment fragment, String url,
			JSONObject arg, RequestParams params, int timeout,
			TVHttpResponseHandler responseHandler) {
		doPost(context, fragment, url, arg, params, null, timeout,
				responseHandler);
	}

	public static void doPost(Context context, Fragment fragment, String url,
			JSONObject arg, RequestParams params, String[] key_not_for_get,
			TVHttpResponseHandler responseHandler) {
		doPost(context, fragment, url, arg, params, key_not_for_get,
				DEFAULT_TIMEOUT_POST, responseHandler);
	}

	/**
	 * Every JSON value is added as a string. A params object passed in is reused and extended; it
	 * stays null when arg is empty and none was given.
	 */
	public static RequestParams jsonToRequestParams(Context context,
			JSONObject arg, RequestParams params) {

		if (arg != null && arg.length() > 0) {
			if (params == null) {
				params = new RequestParams();
			}
			Iterator<String> iterator = arg.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					String value = arg.getString(key);
					params.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return params;

	}

	public static void doGet(Context context, Fragment fragment, String url,
			JSONObject arg, RequestParams params, int timeout,
			TVHttpResponseHandler responseHandler) {

		// The GET path skips EncoderData, so the default fields travel as unencoded request
		// parameters.
		JSONObject object = addDefaultParams(context, arg);
		params = jsonToRequestParams(context, object, params);
		// The timeout is set on the shared client just before sending, so each call applies its
		// own value.
		client.setTimeout(timeout);
		client.get(fragment, url, params,
				responseHandler == null ? responseHandler_def : responseHandler);
	}

	public static void doPost(Context context, Fragment fragment, String url,
			JSONObject arg, RequestParams params, String[] key_not_for_get,
			int timeout, TVHttpResponseHandler responseHandler) {

		JSONObject object = addDefaultParams(context, arg);
		// The query string is built from the plain values before EncoderData changes the same
		// object in place. Swapping these steps would put encoded values and the md5 into the URL.
		url = addArgsForGetUrl(url, object, key_not_for_get);
		object = EncoderData(object);
		params = jsonToRequestParams(context, object, params);
		// Logs the part of the URL before "?" combined with the final body params, then the full
		// URL with its query.
		SDLog.i(
				"info",
				AsyncHttpClient.getUrlWithQueryString(true,
						url.substring(0, url.indexOf("?")), params));
		SDLog.i("info", "url ===>  " + url);
		client.setTimeout(timeout);
		client.post(fragment, url, params,
				responseHandler == null ? responseHandler_def : responseHandler);
	}

}
