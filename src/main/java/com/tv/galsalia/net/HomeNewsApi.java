package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.module.main.tvnews.beans.HomeNewsBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 *新闻Api接口
 *******************************************************************************/
public class HomeNewsApi {
	protected Context context;
	private static HomeNewsApi api;

	private HomeNewsApi(Context context) {
		this.context = context;
	}

	public static HomeNewsApi getInstance(Context context) {
		if (api == null) {
			Context c = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			api = new HomeNewsApi(c);
		}
		return api;
	}

	public void getHomeNews(Fragment fragment,
			final TVHttpResponseHandler handler) {
		String url = "http://news.example/adapi/getkandu.php";
		ApiUtil.doPost(context, fragment, url, null, null, 20000, handler);
	}

	/***********************************************************************
	 * 解析数据
	 * @throws JSONException ***********************************************************************/
	public ArrayList<HashMap<String,Object>> paserHomeNewsType(String str) throws JSONException {
		JSONObject obj = new JSONObject(str);
		JSONArray json_array = obj.getJSONArray("title");
		ArrayList<HashMap<String,Object>> list_type = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < json_array.length(); i++) {
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("title", json_array.getString(i));
			map.put("hot", false);
			list_type.add(map);
		} 
		return list_type;
	}

	public ArrayList<HomeNewsBean> paserHomeNewsList(String str) throws JSONException, SDException {
		JSONObject obj = new JSONObject(str);
		JSONArray json_array = obj.getJSONArray("focus");
		ArrayList<HomeNewsBean> list = new ArrayList<HomeNewsBean>();
		list = (ArrayList<HomeNewsBean>) GsonUtil.fromJson(json_array.toString(),
				new TypeToken<ArrayList<HomeNewsBean>>() {}.getType());
		return list;
	}
}
