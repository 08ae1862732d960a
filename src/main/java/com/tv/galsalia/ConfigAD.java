/*
 * Reads ad page URLs from a backend JSON string stored in private shared preferences, looking each
 * URL up by a fixed key.
 */
package com.tv.galsalia;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigAD {
	private static SharedPreferences getSharedPreferences(Context context){
		// The preference file name is the app's share_name string resource plus a suffix.
		String share_name = context.getString(com.tv.galsalia.res.R.string.share_name)+"_FOR_APP";
		SharedPreferences sp = context.getSharedPreferences(share_name, Context.MODE_PRIVATE);
		return sp;
	}
	private static String getBackEndJson(Context context){
		String backend_json = getSharedPreferences(context).getString("KEY_BACKEND_JSON", "");
		return backend_json;
	}
	private static String getBackEndFromKey(Context context,String key)
	{
		String ret = "";
		// A missing stored string, unparsable JSON or an absent key is caught and logged, and the
		// method returns an empty string.
		try {
			JSONObject obj = new JSONObject(getBackEndJson(context));
			ret = obj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 摇金币开辟 广告页
	 */
	public static String getYaojinbiUrl(Context context)
	{
		String url =  getBackEndFromKey(context, "admenu01a");
		return url;
	}
	/**
	 * 摇色子1-8开辟 广告页
	 */
	public static String getYaosaizi_1_8_Url(Context context)
	{
		String url =  getBackEndFromKey(context, "admenu02a");
		return url;
	}
	/**
	 * 刮刮卡开辟 广告页
	 */
	public static String getGgkUrl(Context context)
	{
		String url =  getBackEndFromKey(context, "admenu06a");
		return url;
	}
}
