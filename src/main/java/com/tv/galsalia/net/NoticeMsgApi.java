/*
 * Handles the system notice list, paged by id. getNoticeMsg requests messages, optionally after a
 * given lastid. parseNoticeMsg turns the response's "msglist" into NoticeMsgItem beans and stores
 * the response's "lastid" through ShareData for the next request. The single instance from
 * getInstance keeps the application context, used both for the request and for the stored id.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.user.noticemessage.bean.NoticeMsgItem;
import com.tv.galsalia.sharedata.ShareData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeMsgApi {

	private static NoticeMsgApi api;

	private Context context;

	private NoticeMsgApi(Context context) {
		this.context = context;
	}

	/**
	 * The first call fixes the instance and its context; later arguments are ignored.
	 */
	public static NoticeMsgApi getInstance(Context context) {
		if (api == null) {
			// 优先使用applicationContext
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new NoticeMsgApi(context);
		}
		return api;
	}

	/**
	 * 获取通知消息列表
	 * @param fragment
	 * @param lastid
	 * @param handle
	 */
	public void getNoticeMsg(Fragment fragment, String lastid, TVHttpResponseHandler handle){
		String myinfo_noticemsg_url = ApiUtil.throughEffectiveHostNet(context, R.string.url_myinfo_noticemsg);
		JSONObject obj = new JSONObject();
		// A null or empty lastid leaves the body as {}, so no lastid key is sent at all.
		if (lastid != null && lastid.length() > 0) {
			try {
				obj.put("lastid", lastid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ApiUtil.doPost(context, fragment, myinfo_noticemsg_url, obj, null, handle);
	}

	/**
	 * 解析通知消息(msglist)，保存lastid，并返回ArrayList<NoticeMsgItem>对象
	 * @param data
	 * @return
	 * @throws SDException 
	 * @throws JSONException 
	 */
	public ArrayList<NoticeMsgItem> parseNoticeMsg(String data) throws SDException, JSONException{
		String msgs = new JSONObject(data).getString("msglist");
		ArrayList<NoticeMsgItem> noticemsgs = GsonUtil.fromJson(msgs, new TypeToken<ArrayList<NoticeMsgItem>>() {}.getType());
		
		// This runs only after msglist parsed. A missing "lastid" throws JSONException here, so
		// nothing is saved and no list is returned. data is parsed a second time rather than
		// reusing the first JSONObject.
		String lastid = new JSONObject(data).getString("lastid");
		// Saving is a side effect of parsing, so each successful parse overwrites the stored id
		// with the one from the latest response.
		new ShareData(context).saveLastSysMsgID(lastid);
		
		return noticemsgs;
	}
	
}
