/*
 * Submits a scanned code result and parses the reply. getSaoMiaodata posts the user id and the
 * scanned URL. parsesaomiao maps the whole response text onto a SaoMiaoBean. Both the instance
 * field and the constructor are public, so other code may build or replace an instance besides the
 * lazily created shared one.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.saomiao.bean.SaoMiaoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMiaoApi {

	public static  SaoMiaoApi api=null;

	public Context context;

	public SaoMiaoApi(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call decides the context; the application context is chosen when it is
	 * available.
	 */
	public static SaoMiaoApi getInstance(Context context) {

		if (api == null) {
			// 优先使用applicationContext
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new SaoMiaoApi(context);
		}
		return api;
	}
	/**
	 * 获取扫描结果
	 * 
	 */
	public void getSaoMiaodata(Fragment fragment,String uid,String weburl, TVHttpResponseHandler handle) {

		String myinfo_ewm_scan_url = ApiUtil.throughEffectiveHostNet(context,R.string.url_ewm_scan);
		JSONObject obj = new JSONObject();
		
			try {
				obj.put("uid", uid);
				// The scanned address is sent under the key "url", not "weburl".
				obj.put("url", weburl);

			} catch (JSONException e) {
				e.printStackTrace();
			}


		ApiUtil.doPost(context, fragment, myinfo_ewm_scan_url, obj, null, 20000,
				handle);

	}
	/**
	 * 解析扫描结果
	 * @throws SDException 
	 */
		public SaoMiaoBean parsesaomiao(String data) throws SDException{
			SaoMiaoBean smbean=new SaoMiaoBean();
			// The freshly built bean is replaced by whatever GsonUtil returns for the full
			// response.
			smbean = (SaoMiaoBean) GsonUtil.fromJson(data,
					new TypeToken<SaoMiaoBean>() {
					}.getType());
			return smbean;
		}
}
