package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.invite.bean.FriendList_item;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListApi {

	private Context context;
	private static FriendListApi api;

	private FriendListApi(Context context) {
		this.context = context;
	}

	public static FriendListApi getInstance(Context context) {
		if (api == null) {
			Context c = context.getApplicationContext() == null ? context
					: context.getApplicationContext();
			api = new FriendListApi(c);
		}
		return api;
	}

	/**
	 * 获取好友列表
	 * 
	 * 参数 uk 为 JSON 数组字符串，每项含 "phone" 和 "name" 两个字段
	 * @param fragment
	 * @param list
	 * @param handler
	 */
	public void getFriendList(Fragment fragment, ArrayList<FriendList_item> list, final TVHttpResponseHandler handler) {
		String urlString = ApiUtil.throughEffectiveHostNet(context, R.string.url_friend_list);
		if(list == null){
			handler.onFailure(40002, null, "", new Throwable(" param err "));
			return;
		}
		
		JSONObject obj = new JSONObject();
		try {
			
			JSONArray array = new JSONArray();
			
			for(int i =0; i<list.size();i++){
				JSONObject objItem = new JSONObject();
				FriendList_item item = list.get(i);
				objItem.put("phone", item.getPhone());
				objItem.put("name", item.getName());
				array.put(objItem);
			}
			
			obj.put("uk", array.toString());		
		} catch (JSONException e) {
			e.printStackTrace();
			String strErr = StringUtil.getStringByID(context, R.string.ysz_getplayer_err);
			handler.onFailure(40002, null, "", new Throwable(
					strErr));
		}
		String[] key_not_for_get = {"uk"};
		ApiUtil.doPost(context, fragment, urlString, obj, null, key_not_for_get,handler);
	}

	
	/***********************************************************************
	 * 解析数据
	 * @throws SDException ***********************************************************************/
	public ArrayList<FriendList_item> parseFriend_list(String str) throws SDException{
		ArrayList<FriendList_item> friends = new ArrayList<FriendList_item>();
		Type type = new TypeToken<ArrayList<FriendList_item>>() {
		}.getType();
		friends = (ArrayList<FriendList_item>) GsonUtil.fromJson(str, type);
		return friends;
	}
}
