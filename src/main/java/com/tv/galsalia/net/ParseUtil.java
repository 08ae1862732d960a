package com.tv.galsalia.net;

import android.content.Context;

import com.galsalia.SDK.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the common status fields of a response. "result" is an integer code where 1 means success,
 * and "msg" is the error text, with a fallback supplied by the caller.
 */
public class ParseUtil {
	public static final int SUCCESS = 1;

	public static int parseErrCode(String data) {
		// Returns 0 when data is not JSON or has no "result" key, so such responses never pass
		// checkResult.
		int ret = 0;
		try {
			JSONObject obj = new JSONObject(data);
			if (obj.has("result"))
				ret = obj.getInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean checkResult(String data) {
		return parseErrCode(data) == ParseUtil.SUCCESS ? true : false;
	}

	public static String parseErrMsg(String data, String default_msg) {
		String ret = "";
		try {
			JSONObject obj = new JSONObject(data);
			if (obj.has("msg"))
				ret = obj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing "msg", an empty one, or unparsable data all yield default_msg.
		if (ret.equals(""))
			ret = default_msg;
		return ret;
	}

	/**
	 * Looks up the fallback text by resource id, then delegates to the string overload.
	 */
	public static String parseErrMsg(String data, Context context,
			int default_msg_id) {
		return parseErrMsg(data,
				StringUtil.getStringByID(context, default_msg_id));
	}

}
