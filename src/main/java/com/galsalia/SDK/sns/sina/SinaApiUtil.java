package com.galsalia.SDK.sns.sina;

import android.content.Context;

import com.galsalia.SDK.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.utils.SDLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the Sina Weibo API; every path is appended to URL.
 */
public class SinaApiUtil {
	public static final String URL = "https://api.weibo.com/";
	public static final int DEFAULT_TIMEOUT_GET = 20 * 1000;// 20s.
	public static final int DEFAULT_TIMEOUT_POST = 120 * 1000;// 120s.
	/**
	 * 
	 * 在请求路径前补充主机地址前缀
	 * 
	 * @param root_url
	 * @param url
	 * @return
	 */
	public static String convertFullURL(String root_url, String url) {
		return root_url + url;
	}

	/**
	 * Get 默认超时限制 (20s)
	 * 
	 * @param context
	 * @param url
	 *            URL不含有主机部份的内容
	 * @param arg
	 *            JSONObject类型参数
	 * @param params
	 *            RequestParams类对象
	 * @param callback
	 */
	public static void doGet(Context context, String url, JSONObject arg,
			RequestParams params, AsyncHttpResponseHandler callback) {
		doGet(context, url, arg, params, DEFAULT_TIMEOUT_GET, callback);
	}

	/**
	 * Post 默认超时限制(120s)
	 * 
	 * @param context
	 * @param url
	 *            URL不含有主机部份的内容
	 * @param arg
	 *            JSONObject类型参数
	 * @param params
	 *            RequestParams类对象
	 * @param callback
	 */
	public static void doPost(Context context, String url, JSONObject arg,
			RequestParams params, AsyncHttpResponseHandler callback) {
		doPost(context, url, arg, params, DEFAULT_TIMEOUT_POST, callback);
	}

	/**
	 * Copies each JSON entry into params as a string, keeping entries already in params. When arg
	 * is null or empty, params is returned unchanged, which may be null. Context is not used.
	 */
	public static RequestParams jsonToRequestParams(Context context,
			JSONObject arg, RequestParams params) {
		if (arg != null && arg.length() > 0) {
			if (params == null) {
				params = new RequestParams();
			}
			Iterator<String> iterator = arg.keys();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				try {
					// getString turns non-string values into text; a key that fails is logged and
					// skipped, and the rest are still copied.
					params.put(key, arg.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	/**
	 * 合并参数后以GET方式请求新浪微博接口
	 * 
	 * @param context
	 * @param url
	 * @param arg
	 * @param params
	 * @param timeout
	 * @param callback
	 */
	public static void doGet(Context context, String url, JSONObject arg,
			RequestParams params, int timeout,
			AsyncHttpResponseHandler callback) {
		params = jsonToRequestParams(context, arg, params);
		String fullUrl = convertFullURL(URL, url);
		// A new client is created for every call, so timeouts set here never carry over to another
		// request.
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout is in milliseconds: 20 * 1000 = 20 s for GET and 120 * 1000 = 120 s for POST.
		client.setTimeout(timeout);
		SDLog.i("info", fullUrl);// 获取请求的URL
		client.get(fullUrl, params, callback);
	}

	/**
	 * 合并参数后以POST方式请求新浪微博接口
	 * 
	 * @param context
	 * @param url
	 * @param arg
	 * @param params
	 * @param timeout
	 * @param callback
	 */
	public static void doPost(Context context, String url, JSONObject arg,
			RequestParams params, int timeout,
			AsyncHttpResponseHandler callback) {
		params = jsonToRequestParams(context, arg, params);
		String fullUrl = convertFullURL(URL, url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(timeout);
		SDLog.i("info", fullUrl);// 获取请求的URL
		client.post(fullUrl, params, callback);
	}
}
