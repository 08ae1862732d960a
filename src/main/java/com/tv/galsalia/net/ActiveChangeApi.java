/*
 * Fetches and parses a paged list of ActiveChangeItem records. getCoinChange posts the page number
 * through ApiUtil to a URL built from the effective host. The response text is later handed to
 * parseCoinChange for the list and to parseGoodsPage for the page number. One instance, created on
 * the first getInstance call, holds the context used for resources and requests.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.user.activechange.bean.ActiveChangeItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveChangeApi {
	private static ActiveChangeApi api;
	private Context context;

	private ActiveChangeApi(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for every later call, switched to its application context
	 * when that is available; contexts passed on later calls are ignored.
	 */
	public static ActiveChangeApi getInstance(Context context) {
		if (api == null) {
			if (null != context.getApplicationContext()) {
				context = context.getApplicationContext();
			}
			api = new ActiveChangeApi(context);
		}
		return api;
	}

	public int parseGoodsPage(String data) {
		// Stays 1 when the response has no "p" key or is not valid JSON, because the exception is
		// only printed.
		int p = 1;
		JSONObject obj;
		try {
			obj = new JSONObject(data);
			if (obj.has("p")) {
				p = obj.getInt("p");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return p;

	}

	public void getCoinChange(Fragment fragment, String p,
			TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_activechange_list);
		JSONObject obj = new JSONObject();
		try {
			obj.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, url, obj, null, responseHandler);
	}

	public ArrayList<ActiveChangeItem> parseCoinChange(String data)
			throws SDException, JSONException {
		JSONObject obj = new JSONObject(data);
		// getString throws JSONException when "product" is absent; its text is parsed by Gson as
		// an array of ActiveChangeItem.
		String product = obj.getString("product");
		ArrayList<ActiveChangeItem> coin_list = GsonUtil.fromJson(product,
				new TypeToken<ArrayList<ActiveChangeItem>>() {
				}.getType());

		return coin_list;
	}
}
