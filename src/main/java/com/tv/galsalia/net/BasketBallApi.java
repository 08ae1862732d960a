package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.basketball.bean.BasketBallInFo;
import com.tv.galsalia.module.basketball.bean.BasketBallTzrecordInFo;
import com.tv.galsalia.module.basketball.bean.BasketballTopInFo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketBallApi {
	private static BasketBallApi api;

	private Context context;

	public BasketBallApi(Context context) {
		this.context = context;
	}

	public static BasketBallApi getInstance(Context context) {
		if (api == null) {
			Context c = context.getApplicationContext() == null ? context
					: context.getApplicationContext();
			api = new BasketBallApi(c);
		}
		return api;
	}

	public BasketBallInFo BasketBallMainJson2InFo(String str)
			throws SDException {

		BasketBallInFo basketBall = GsonUtil.fromJson(str, BasketBallInFo.class);

		// 另外把一个数组另存
		try {
			JSONObject obj = new JSONObject(str);
			JSONArray array = obj.getJSONArray("tzrecord");
			basketBall.setTzrecord(array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return basketBall;
	}

	public ArrayList<BasketBallTzrecordInFo> BasketBallTzrecordJson2InFo(
			String str) throws SDException, JSONException {
		JSONArray array = new JSONArray(str);
		ArrayList<BasketBallTzrecordInFo> list = new ArrayList<BasketBallTzrecordInFo>();
		for (int i = 0; i < array.length(); i++) {
			String s = array.getString(i);
			BasketBallTzrecordInFo info = GsonUtil.fromJson(s,
					BasketBallTzrecordInFo.class);
			list.add(info);
		}
		return list;
	}

	public ArrayList<BasketballTopInFo> TopJson2InFo(String str)
			throws JSONException, SDException {
		ArrayList<BasketballTopInFo> list = new ArrayList<BasketballTopInFo>();
		Type type = new TypeToken<ArrayList<BasketballTopInFo>>() {
		}.getType();
		list = (ArrayList<BasketballTopInFo>) GsonUtil.fromJson(str, type);
		return list;
	}

	public void Show(Fragment fragment, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_bb_config);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, handler);
	}

	public void Bet(Fragment fragment, String balls,
			final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_bb_bet);
		JSONObject obj = new JSONObject();
		try {
			obj.put("ballnum", balls);
		} catch (JSONException e) {
			e.printStackTrace();
			String strErr = StringUtil.getStringByID(context,
					R.string.get_data_err);
			handler.onFailure(40002, null, "", new Throwable(
					strErr));
		}
		ApiUtil.doPost(context, fragment, url, obj, null, 20000, handler);

	}

	public void CollectCoins(Fragment fragment, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_bb_prize);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, handler);
	}

	public void Top(Fragment fragment, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_bb_goldtop);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, handler);
	}
}
