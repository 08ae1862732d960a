package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.user.coinchanged.bean.ChangeDetailItem;
import com.tv.galsalia.module.user.coinchanged.bean.CoinChangeItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinChangeApi {

	private Context context;

	private static CoinChangeApi api;

	private CoinChangeApi(Context context) {
		this.context = context;
	}

	public static CoinChangeApi getInstance(Context context) {
		if (api == null) {
			Context c = context.getApplicationContext() == null ? context
					: context.getApplicationContext();
			api = new CoinChangeApi(c);
		}

		return api;
	}

	public int parseGoodsPage(String str) {
		int page = 1;
		try {
			JSONObject json = new JSONObject(str);
			if (json.has("p")) {
				page = json.getInt("p");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return page;
	}

	public void getCoinChange(Fragment fragment, String p,
			final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_coinchange_list);
		JSONObject obj = new JSONObject();
		try {
			obj.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, url, obj, null, handler);
	}

	/**
	 * 解析金币兑换数据
	 * 
	 * @param str
	 * @return
	 * @throws SDException
	 * @throws JSONException
	 */
	public ArrayList<CoinChangeItem> parseCoinChange(String str)
			throws SDException, JSONException {
		JSONObject jsonObject = new JSONObject(str);
		String products = jsonObject.getString("product");
		Type listTypeD = new TypeToken<ArrayList<CoinChangeItem>>() {
		}.getType();
		ArrayList<CoinChangeItem> pro_list = (ArrayList<CoinChangeItem>) GsonUtil.fromJson(products,
				listTypeD);
		return pro_list;
	}

	public void getChangeDetailData(Fragment fragment, String pid,
			final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_coinchange_detail);
		JSONObject obj = new JSONObject();
		try {
			obj.put("pid", pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, url, obj, null, handler);
	}

	public ChangeDetailItem parseChangeDetail(String str) throws JSONException {
		ChangeDetailItem detail = new ChangeDetailItem();
		JSONObject obj = new JSONObject(str);
		if (obj.has("image")) {
			detail.setImg_url(obj.getString("image"));
		}
		if (obj.has("url")) {
			detail.setUrl(obj.getString("url"));
		}
		if (obj.has("name")) {
			detail.setName(obj.getString("name"));
		}

		return detail;

	}

}
