/*
 * Requests backend configuration from a host given by the caller and turns the "funct" array of
 * the response into MenuItem objects for the home menu. One instance holds the context taken on
 * the first getInstance call. getBackend builds its URL from host_url and sends it on the POST
 * path, but with the shorter GET default timeout.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendApi {
	private static BackendApi api;
	protected Context context;

	private BackendApi(Context context) {
		this.context = context;
	}

	public static BackendApi getInstance(Context context) {
		if (api == null) {
			if (null != context.getApplicationContext()) {
				context = context.getApplicationContext();
			}
			api = new BackendApi(context);
		}
		return api;
	}

	public void getBackend(Fragment fragment, String host_url, TVHttpResponseHandler responseHandler) {
			// host_url is used directly as the prefix, so neither the host stored in ShareData nor
			// the root_url resource is consulted here.
			String url = host_url + context.getResources().getString(R.string.url_get_backend);
			ApiUtil.doPost(context, fragment, url, null, null, ApiUtil.DEFAULT_TIMEOUT_GET, responseHandler);
	}

	/**
	 * 解析首页菜单
	 * 
	 * @param data_backend
	 * @return
	 * @throws SDException
	 * @throws JSONException
	 */
	public ArrayList<MenuItem> paserHomeMenus(String data_backend)
			throws SDException, JSONException {
		ArrayList<MenuItem> list = null;
		JSONObject json = new JSONObject(data_backend);
		// getJSONArray throws JSONException when "funct" is missing or is not an array; the array
		// is serialized back to text so Gson can parse it into the list.
		JSONArray array = json.getJSONArray("funct");
		String str_array = array.toString();
		list = GsonUtil.fromJson(str_array,
				new TypeToken<ArrayList<MenuItem>>() {
		}.getType());
		return list;
	}
}
