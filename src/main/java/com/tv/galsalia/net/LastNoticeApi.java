/*
 * Fetches and parses the recent rotating notices. getLastNoticeList posts to the url_newnotice
 * address with no body. parseNotice turns the response text, which must be a bare JSON array, into
 * lastnoticeitem beans. A single lazily created instance keeps the application context.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.lastnotice.bean.lastnoticeitem;

import java.util.ArrayList;

public class LastNoticeApi {

	private static LastNoticeApi api;

	protected Context context;

	private LastNoticeApi(Context context) {
		this.context = context;
	}

	/**
	 * The first call fixes the instance and its context; later arguments are ignored.
	 */
	public static LastNoticeApi getInstance(Context context) {
		if (api == null) {
			// 优先使用applicationContext
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new LastNoticeApi(context);
		}
		return api;
	}

	//获取最近轮播信息
	public void getLastNoticeList(Fragment fragment,TVHttpResponseHandler callBack){
		String newnotice_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_newnotice);
		// A null body is passed here, whereas other requests send an empty JSONObject. The URL is
		// logged only after the request has been handed to ApiUtil.
		ApiUtil.doPost(context, fragment, newnotice_url, null, null, callBack);
		SDLog.i("info=====>", newnotice_url);

	}

	//解析最近轮播信息 到 ArrayList<lastnoticeitem>
	public ArrayList<lastnoticeitem> parseNotice(String data)throws SDException{

		ArrayList<lastnoticeitem> notice_list = GsonUtil.fromJson(data,
				new TypeToken<ArrayList<lastnoticeitem>>() {
        }.getType());
	   SDLog.i("info=====>parser", "" + notice_list);
		return notice_list;
	}
}
