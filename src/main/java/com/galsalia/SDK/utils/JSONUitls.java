/*
 * Reads typed values out of an org.json JSONObject, substituting a default wherever a key is
 * absent or its value can't be used. get is the single lookup: it returns null for a missing key,
 * and getString builds on it, treating blank text or the text "null" as missing. The numeric
 * getters render their default as a string and pass it to getString as the fallback, then parse
 * whatever comes back, so missing and unparsable values both end up as the default.
 */
package com.galsalia.SDK.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUitls {
	/**
	 * Checking has first means a missing key yields null instead of an exception.
	 */
	public static Object get(JSONObject obj, String key) {
		Object o = null;
		if (obj.has(key)) {
			try {
				o = obj.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return o;
	}
	public static String getString(JSONObject obj,String key,String def_v){
		Object o = get(obj, key);
		String ret = o == null ? null : o.toString();
		if(StringUtil.isEmpty(ret)){
			ret = def_v;
		}
		return ret;
	}
	/**
	 * Example: default 5 with no key gives "5", which parses to 5. A value of "12.5" or "abc"
	 * makes Integer.valueOf throw, so 5 is returned.
	 */
	public static int getInt(JSONObject obj,String key,int def_v){
		String def_vs = "";
		def_vs += def_v;
		String str = getString(obj, key, def_vs);
		Integer ret = null;
		try {
			ret = Integer.valueOf(def_v);
			ret = null;
			ret = Integer.valueOf(str);
			if(ret == null){
				ret = def_v;
			}
		}catch(NumberFormatException e){
			ret = def_v;
		}
		return ret;
	}
	public static long getLong(JSONObject obj,String key,long def_v){
		String def_vs = "";
		def_vs += def_v;
		String str = getString(obj, key, def_vs);
		Long ret = null;
		try {
			ret = Long.valueOf(def_v);
			ret = null;
			ret = Long.valueOf(str);
			if(ret == null){
				ret = def_v;
			}
		}catch(NumberFormatException e){
			ret = def_v;
		}
		return ret;
	}
	
	public static boolean getBoolean(JSONObject obj,String key,boolean def_v){
		Boolean ret = (Boolean)get(obj, key);
		if(ret == null){
			ret = def_v;
		}
		return ret;
	}
	public static double getDouble(JSONObject obj,String key,double def_v){
		String def_vs = "";
		def_vs += def_v;
		String str = getString(obj, key, def_vs);
		Double ret = null;
		try {
			ret = Double.valueOf(def_v);
			ret = null;
			ret = Double.valueOf(str);
			if(ret == null){
				ret = def_v;
			}
		}catch(NumberFormatException e){
			ret = def_v;
		}
		return ret;
	}
	public static JSONObject getJSONObject(JSONObject obj,String key){
		JSONObject ret = (JSONObject)get(obj, key);
		return ret;
	}
	public static JSONArray getJSONArray(JSONObject obj,String key){
		JSONArray ret = (JSONArray)get(obj, key);
		return ret;
	}
}
