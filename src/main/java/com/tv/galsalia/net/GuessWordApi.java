package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.yaojinbi.bean.GuessWord;
import com.tv.galsalia.module.yaojinbi.bean.GuessWordInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessWordApi {
	protected Context context;
	private static GuessWordApi api;

	private GuessWordApi(Context context) {
		this.context = context;
	}

	public static GuessWordApi getInstance(Context context) {
		if (api == null) {
			Context c = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			api = new GuessWordApi(c);
		}
		return api;
	}

	public void uploadGuessWord(Fragment fragment, String hdflag, String aid,
			String did, String adid, String tid, String seqid, String answerk,
			final TVHttpResponseHandler handler) {
		String url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_yaojinbi_upload_guess);
		JSONObject obj = new JSONObject();
		try {
			obj.put("hdflag", hdflag);
			obj.put("aid", aid);
			obj.put("did", did);
			obj.put("adid", adid);
			obj.put("tid", tid);
			obj.put("seqid", seqid);
			obj.put("answerk", answerk);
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
	 * *********************************************************************
	 * 解析数据
	 * 
	 * @throws SDException
	 * ********************************************************************
	 */
	public GuessWordInfo parseGuessWord(String str) throws SDException {
		return GsonUtil.fromJson(str, GuessWordInfo.class);
	}

	public GuessWord parseGuessWordRight(String str) throws SDException {
		return GsonUtil.fromJson(str, GuessWord.class);
	}


}
