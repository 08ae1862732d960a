package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.ggk.bean.GgkListItem;
import com.tv.galsalia.module.ggk.bean.GgkPrize;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GgkApi {

	protected Context context;
	private static GgkApi api;

	private GgkApi(Context context) {
		this.context = context;
	}

	public static GgkApi getInstance(Context context) {
		if (api == null) {
			Context c = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			api = new GgkApi(c);
		}
		return api;
	}

	public void getGgkList(Fragment fragment, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_ggk_list);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, handler);
	}

	public void getGgkInfo(Fragment fragment, String aid, String topic_flag, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_ggk_info);
		JSONObject obj = new JSONObject();
		try {
			obj.put("aid", aid);

			String t = (System.currentTimeMillis()) + "";
			obj.put("t", t);
			// 五位随机数 10000-99999
			String r = (new Random().nextInt(90000) + 10000) + "";
			obj.put("r", r);
			String f = t + r;
			obj.put("f", f.substring(0, 1));
			obj.put("s", f.substring(1));
			
			obj.put("topic_flag", topic_flag);
		} catch (JSONException e) {
			e.printStackTrace();
			String strErr = StringUtil.getStringByID(context,
					R.string.get_data_err);
			handler.onFailure(40002, null, "", new Throwable(
					strErr));
		}
		ApiUtil.doPost(context, fragment, url, obj, null, 20000, handler);
	}

	public void guaClick(Fragment fragment, String useqid, int i, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_ggk_gua_click);
		JSONObject obj = new JSONObject();
		try {
			obj.put("useqid", useqid);
			obj.put("ans", i);
		} catch (JSONException e) {
			e.printStackTrace();
			String strErr = StringUtil.getStringByID(context,
					R.string.get_data_err);
			handler.onFailure(40002, null, "", new Throwable(
					strErr));
		}
		ApiUtil.doPost(context, fragment, url, obj, null, 20000, handler);
	}

	/***********************************************************************
	 * 解析数据
	 * 
	 * @throws SDException
	 ***********************************************************************/

	public ArrayList<GgkListItem> parseGgkList(String str) throws SDException {
		ArrayList<GgkListItem> ggk_list = new ArrayList<GgkListItem>();
		Type type = new TypeToken<ArrayList<GgkListItem>>() {
		}.getType();
		ggk_list = (ArrayList<GgkListItem>) GsonUtil.fromJson(str, type);
		return ggk_list;
	}

	public GgkPrize parseGgkInfo(String str) throws SDException {
		ArrayList<String> answers = new ArrayList<String>();
		try {
			JSONObject obj = new JSONObject(str);
			if(obj.has("answer")) {
				JSONArray array = obj.getJSONArray("answer");
				answers = new ArrayList<String>();
				for(int i=0; i<array.length(); i++) {
					answers.add(array.getString(i));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		GgkPrize prize =  GsonUtil.fromJson(str, GgkPrize.class);
		prize.setAnswers(answers);
		return prize;

	}

}
