package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.sign.bean.SignBean;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.sharedata.ShareData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeApi {

	protected Context context;
	private static HomeApi api;

	private HomeApi(Context context) {
		this.context = context;
	}

	public static HomeApi getInstance(Context context) {
		if (api == null) {
			Context c = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			api = new HomeApi(c);
		}
		return api;
	}

	public void getIndex(Fragment fragment, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_get_index);
		JSONObject obj = new JSONObject();
		try {
			ShareData shareData = new ShareData(context);
			obj.put("msgid", shareData.getLastSysMsgID());
			obj.put("lat", shareData.getLatitude());
			obj.put("lon", shareData.getLongitude());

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
	 * @throws JSONException
	 ***********************************************************************/

	public ArrayList<TopAdItem> paserTopAd(String str) throws JSONException,
			SDException {

		JSONObject obj = new JSONObject(str);
		ArrayList<TopAdItem> list = new ArrayList<TopAdItem>();
		list = (ArrayList<TopAdItem>) GsonUtil.fromJson(
				obj.getString("focus"),
				new TypeToken<ArrayList<TopAdItem>>() {
				}.getType());
		return list;
	}

	public ArrayList<SignBean> paserSignIn(String json) throws SDException,
			JSONException {
		ArrayList<SignBean> list = new ArrayList<SignBean>();
		JSONObject obj = new JSONObject(json);
		list = (ArrayList<SignBean>) GsonUtil.fromJson(obj.getString("data"),
				new TypeToken<ArrayList<SignBean>>() {
				}.getType());
		return list;
	}

	public void signGold(Fragment fragment, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_reward);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, handler);
	}

	public void getCoin(Fragment fragment, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_get_coin);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, handler);
	}

	public void focusClickGetCoin(Fragment fragment, String f_id,
			String is_coin, String kd, final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(
				context, R.string.url_focus_get_coin);
		JSONObject obj = new JSONObject();
		try {
			obj.put("is_coin", is_coin);
			obj.put("kd", kd);
			obj.put("fid", f_id);
		} catch (JSONException e) {
			e.printStackTrace();
			String strErr = StringUtil.getStringByID(context,
					R.string.get_data_err);
			handler.onFailure(40002, null, "", new Throwable(
					strErr));
		}
		ApiUtil.doPost(context, fragment, url, obj, null, 20000, handler);
	}
	
	/**
	 * app更新
	 * @param fragment
	 * @param handler
	 */
	public void appUpdateCheck(Fragment fragment, final TVHttpResponseHandler handler){
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_app_update_check);
		JSONObject obj = new JSONObject();
		try {
			obj.put("appid", 0);
			obj.put("appos", "android");
		} catch (JSONException e) {
			e.printStackTrace();
			String strErr = StringUtil.getStringByID(context,
					R.string.get_data_err);
			handler.onFailure(40002, null, "", new Throwable(
					strErr));
		}
		ApiUtil.doPost(context, fragment, url, obj, null, 20000, handler);
	}

}
