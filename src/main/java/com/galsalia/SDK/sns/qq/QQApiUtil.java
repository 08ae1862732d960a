/*
 * Builds and sends requests to the Tencent Weibo open API. doGet and doPost merge the caller's
 * JSON arguments with the stored app key, access token and openid via addDefaultParams. They
 * flatten the result into RequestParams with jsonToRequestParams, prefix the relative path with
 * URL, and hand the call to a new AsyncHttpClient. The result arrives only through the given
 * response handler. The short overloads only choose the 20 s or 120 s timeout, and credentials
 * must already be saved in WeiboShareData, since nothing here checks them.
 */
package com.galsalia.SDK.sns.qq;

import android.content.Context;

import com.galsalia.SDK.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.sns.AppIDReader;
import com.galsalia.SDK.sns.sharedata.WeiboShareData;
import com.galsalia.SDK.utils.SDLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QQApiUtil {

	/** API地址根路径 */
	public static final String URL = "https://open.t.qq.com/";

	// 默认http connect超时时间
	/** HTTP CONNECTION time out 20s. */
	public static final int DEFAULT_TIMEOUT_GET = 20 * 1000;

	/** HTTP CONNECTION time out 120s. */
	public static final int DEFAULT_TIMEOUT_POST = 120 * 1000;

	/**
	 * Plain concatenation with no slash handling: URL's trailing slash plus a path like
	 * "api/user/info" gives the endpoint, while a path starting with "/" would produce a double
	 * slash.
	 */
	public static String convertFullURL(String root_url, String url) {
		return root_url + url;
	}

	/**
	 * Writes the seven common fields into the caller's own object, or into a new one when it is
	 * null, and returns that same object. Any caller value under these keys is therefore
	 * overwritten. A JSONException is only printed, and the fields already put stay in place.
	 */
	public static JSONObject addDefaultParams(Context context, JSONObject defalutParams) {
		if (defalutParams == null) {
			defalutParams = new JSONObject();
		}
		String mAppKey_QQ = AppIDReader.getQQAppID(context.getApplicationContext());

		try {
			defalutParams.put("oauth_consumer_key", mAppKey_QQ);
			defalutParams.put("access_token", WeiboShareData.getQQaccessToken(context));
			defalutParams.put("openid", WeiboShareData.getQQopenid(context));
			defalutParams.put("clientip", "");
			defalutParams.put("oauth_version", "2.a");
			defalutParams.put("scope", "all");
			defalutParams.put("format", "json");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return defalutParams;
	}

	public static void doGet(Context context, String url, JSONObject apiParams, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		doGet(context, url, apiParams, params, DEFAULT_TIMEOUT_GET, responseHandler);
	}

	public static void doPost(Context context, String url, JSONObject apiParams, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		doPost(context, url, apiParams, params, DEFAULT_TIMEOUT_POST, responseHandler);
	}

	public static RequestParams jsonToRequestParams(Context context, JSONObject jsonparams, RequestParams params) {
		// Returns params untouched, even if it is null, when there is nothing to copy. Through
		// doGet and doPost this never happens, because the defaults always add seven keys.
		if (jsonparams == null || jsonparams.length() <= 0) {
			return params;
		}

		if (params == null) {
			params = new RequestParams();
		}

		Iterator<String> keys = jsonparams.keys();
		while (keys.hasNext()) {
			String key = keys.next();

			try {
				// getString turns non-string values into text, so an int such as reqnum 30 is sent
				// as "30".
				params.put(key, jsonparams.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	public static void doGet(Context context, String url, JSONObject apiParams, RequestParams params, int timeout, AsyncHttpResponseHandler responseHandler) {
		JSONObject defaultParams = addDefaultParams(context, apiParams);
		params = jsonToRequestParams(context, defaultParams, params);
		// fullUrl 仅仅只带上了基本URL
		String fullUrl = convertFullURL(URL, url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(timeout);
		SDLog.i("info", fullUrl);
		client.get(fullUrl, params, responseHandler);
	}

	public static void doPost(Context context, String url, JSONObject apiParams, RequestParams params, int timeout, AsyncHttpResponseHandler responseHandler) {
		JSONObject defaultParams = addDefaultParams(context, apiParams);
		params = jsonToRequestParams(context, defaultParams, params);
		String fullUrl = convertFullURL(URL, url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(timeout);
		SDLog.i("info", fullUrl);
		client.post(fullUrl, params, responseHandler);
	}
}
