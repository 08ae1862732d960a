/*
 * Builds JSON request bodies for the posts, comments, likes, search and upload endpoints and sends
 * them through ApiUtil.doPost. Each URL comes from ApiUtil.throughEffectiveHostNet and a string
 * resource id. A JSONException while building a body is reported to the handler with code 40002,
 * an empty body and a localized message. Most requests pass a timeout of 20000; the upload, which
 * adds file parts in RequestParams, passes 120000. The paser methods turn response data strings
 * into lists or maps and throw JSONException to their caller.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.bao.beans.BaoCommet;
import com.tv.galsalia.module.bao.beans.BaoInfo;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoApi {

	protected Context context;
	private static BaoApi api;

	private BaoApi(Context context) {
		this.context = context;
	}

	/**
	 * Prefers the application context; once an instance exists, later context arguments are
	 * ignored.
	 */
	public static BaoApi getInstance(Context context) {
		if (api == null) {
			context = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			api = new BaoApi(context);
		}
		return api;
	}

	/**
	 * 报首页数据
	 * 
	 * @param isNew
	 *            是否是最新
	 * @param page
	 *            页码
	 */
	public void getBaoIndex(Fragment fragment ,boolean isNew, String page, String t,String c,int flg, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_index);
		// isNew true sends "nh" as "0", and false sends "1".
		String New = "0";
		if (isNew == false) {
			New = "1";
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("p", page);
			obj.put("nh", New);
			// When flg is 2, the "t" field is left out of the request.
			if(2!=flg){
				obj.put("t", t);
			}
			obj.put("c", c);
		} catch (JSONException e) {
			e.printStackTrace();
			String err = StringUtil.getStringByID(context,
					R.string.get_data_err);
			Throwable throwable = new Throwable(err);
			responseHandler.onFailure(40002,
					null, "", throwable);
		}
		ApiUtil.doPost(context,fragment, url, obj, null, 20000, responseHandler);
	}

	/**
	 * 解析城市分类
	 * 
	 * @param data
	 *            接口data
	 * @throws JSONException
	 */
	public ArrayList<HashMap<String, Object>> paserCityType(String data)
			throws JSONException {
		// Each "city" entry becomes a map holding an Integer "id" and a String "name". A missing
		// key or a missing "city" array throws JSONException and aborts the whole parse.
		ArrayList<HashMap<String, Object>> list_city = new ArrayList<HashMap<String, Object>>();
		JSONObject json = new JSONObject(data);
		JSONArray json_array = json.getJSONArray("city");
		for (int i = 0; i < json_array.length(); i++) {
			JSONObject obj = json_array.getJSONObject(i);
			HashMap map = new HashMap<String, Object>();
			map = new HashMap<String, Object>();
			map.put("id", obj.getInt("id"));
			map.put("name", obj.getString("name"));
			list_city.add(map);
		}
		return list_city;
	}

	/**
	 * 解析报分类
	 * 
	 * @param data
	 *            接口data
	 * @param list_type
	 *            报分类存放list
	 * @throws JSONException
	 */
	public int paserBaoType(String data,
			ArrayList<HashMap<String, Object>> list_type) throws JSONException {
		// Appends to the caller's list without clearing it, and returns the array index of the
		// last entry whose flg is 1, or 0 if there is none. For flg values [0,1,0] and unread 3,
		// it returns 1, and only entry 1 has hot set to true. The index matches list_type
		// positions only if the list was empty on entry.
		JSONObject json = new JSONObject(data);
		JSONArray json_array = json.getJSONArray("type");
		boolean ishot;
		// Parses data again just for "unread", which defaults to 0 and then leaves every hot flag
		// false.
		int unread = JSONUitls.getInt(new JSONObject(data), "unread", 0);
		if (unread == 0) {
			ishot = false;
		} else {
			ishot = true;
		}
		// 我关注的分类所在位置
		int which_me = 0;
		for (int i = 0; i < json_array.length(); i++) {
			JSONObject obj = json_array.getJSONObject(i);
			int flg = obj.getInt("flg");
			HashMap map = new HashMap<String, Object>();
			map = new HashMap<String, Object>();
			map.put("flg", flg);
			map.put("id", obj.getInt("id"));
			map.put("name", obj.getString("name"));
			map.put("hot", false);
			if (flg == 1) {
				which_me = i;
				map.put("hot", ishot);
			}
			list_type.add(map);
		}
		return which_me;
	}

	/**
	 * 赞踩
	 * 
	 * @param bid
	 *            当前报id
	 * @param zhan
	 *            true 为赞 false为踩
	 */
	public void uploadBaoZhanCai(Fragment fragment ,String bid, boolean zhan,
			TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_zan_cai);
		JSONObject obj = new JSONObject();

		try {
			obj.put("id", bid);
			// pt is "1" for a like and "0" for a dislike.
			if (zhan == true) {
				obj.put("pt", "1");
			} else {
				obj.put("pt", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (responseHandler != null) {
				String err = StringUtil.getStringByID(context,
						R.string.upload_err);
				Throwable throwable = new Throwable(err);
				responseHandler.onFailure(40002,
						null, "", throwable);
			}
		}
		ApiUtil.doPost(context,fragment, url, obj, null, 20000, responseHandler);
	}

	/**
	 * 我的报
	 * 
	 * @param page
	 */
	public void getMyBao(Fragment fragment ,String page, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_my);
		JSONObject obj = new JSONObject();

		try {
			obj.put("p", page);
		} catch (JSONException e) {
			e.printStackTrace();
			if (responseHandler != null) {
				String err = StringUtil.getStringByID(context,
						R.string.get_data_err);
				Throwable throwable = new Throwable(err);
				responseHandler.onFailure(40002,
						null, "", throwable);
			}
		}
		ApiUtil.doPost(context,fragment, url, obj, null, 20000, responseHandler);
	}

	/**
	 * 解析报
	 * 
	 * @param data
	 * @return
	 * @throws JSONException
	 * @throws SDException 
	 */
	public ArrayList<BaoInfo> paserBaoData(String data) throws JSONException, SDException {
		// Converts the "n" array into BaoInfo objects with Gson; a missing "n" throws
		// JSONException.
		ArrayList<BaoInfo> list_data;
		JSONObject json = new JSONObject(data);
		JSONArray array = json.getJSONArray("n");
		list_data = GsonUtil.fromJson(array.toString(),
				new TypeToken<ArrayList<BaoInfo>>() {
				}.getType());
		return list_data;
	}

	/**
	 * 我的报评论
	 * 
	 * @param page
	 */
	public void getMyBaoComment(Fragment fragment ,String page, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_my_comment);
		JSONObject obj = new JSONObject();

		try {
			obj.put("p", page);
		} catch (JSONException e) {
			e.printStackTrace();
			if (responseHandler != null) {
				String err = StringUtil.getStringByID(context,
						R.string.get_data_err);
				Throwable throwable = new Throwable(err);
				responseHandler.onFailure(40002,
						null, "", throwable);
			}
		}
		ApiUtil.doPost(context, fragment,url, obj, null, 20000, responseHandler);
	}

	/**
	 * 解析报评论集合
	 * 
	 * @param data
	 * @return
	 * @throws JSONException 
	 * @throws SDException 
	 */
	public ArrayList<BaoCommet> paserBaoComment(String data) throws JSONException, SDException {
		// Converts the "n" array into BaoCommet objects with Gson; a missing "n" throws
		// JSONException.
		ArrayList<BaoCommet> list_data;
		JSONObject json = new JSONObject(data);
		JSONArray array = json.getJSONArray("n");
		list_data = GsonUtil.fromJson(array.toString(),
				new TypeToken<ArrayList<BaoCommet>>() {
				}.getType());
		return list_data;
	}

	/**
	 * 上传数据
	 * 
	 * @param type_id
	 *            分类id
	 * @param msg
	 *            文字编辑
	 * @param f_img
	 *            一组图片
	 * @param f_audio
	 *            语音
	 * @param responseHandler
	 */
	public void uploadBao(Fragment fragment ,String type_id, String msg,
			String location, File[] f_img, File f_audio,
			TVHttpResponseHandler responseHandler) {
		// Text fields go in the JSON body and files go in RequestParams as myimg1, myimg2 and so
		// on, with audio under myaudio. area_id is always sent as "1".
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_upload);
		JSONObject obj = new JSONObject();
		RequestParams params = new RequestParams();
		UserDataUtils ud = new UserDataUtils(context);
		try {
			obj.put("phone", ud.getPhone());
			String user_name = ud.getNickName();
			if(StringUtil.isEmpty(user_name)){
				String phone = ud.getPhone();
				// Without a nickname, the username is the last four characters of the phone, so
				// "5550123" gives "0123".
				user_name = phone.substring(phone.length()-4, phone.length());
			}	
			obj.put("username", user_name);
			// 添加城市
			obj.put("area_id", "1");
			obj.put("type_id", type_id);
			if(StringUtil.isNotEmpty(msg)){
				obj.put("msg", msg);
			}
			if(StringUtil.isNotEmpty(location)){
				obj.put("location", location);
			}
			// Images are numbered from 1 in array order, and the loop stops at the first null, so
			// [a, null, c] sends only myimg1.
			if (f_img != null) {
				for (int j = 0; j < f_img.length; j++) {
					if (f_img[j] != null) {
						params.put("myimg" + (j + 1), f_img[j]);
						SDLog.i("info",
								"myimg" + (j + 1) + "    "
										+ f_img[j].getAbsolutePath());
					} else {
						break;
					}
				}
			}
			if (f_audio != null) {
				params.put("myaudio", f_audio);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			String err = StringUtil.getStringByID(context,
					R.string.get_data_err);
			Throwable throwable = new Throwable(err);
			responseHandler.onFailure(40002,
					null, "", throwable);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String err = StringUtil.getStringByID(context,
					R.string.upload_err);
			Throwable throwable = new Throwable(err);
			responseHandler.onFailure(40002,
					null, "", throwable);
			// A missing file ends the call here without posting.
			return;
		}
		// The longer 120000 timeout is passed because this request carries image and audio files.
		ApiUtil.doPost(context, fragment,url, obj, params, 120000, responseHandler);
	}

	/**
	 * 报详情数据
	 * 
	 * @param id
	 * @param p
	 */
	public void getBaoDetails(Fragment fragment ,String id, String p,
			TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_details);
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("pa", p);
		} catch (JSONException e) {
			e.printStackTrace();
			if (responseHandler != null) {
				String err = StringUtil.getStringByID(context,
						R.string.get_data_err);
				Throwable throwable = new Throwable(err);
				responseHandler.onFailure(40002,
						null, "", throwable);
			}
		}
		ApiUtil.doPost(context, fragment,url, obj, null, 20000, responseHandler);
	}

	/**
	 * 评论
	 * @param fragment
	 * @param id
	 * @param c
	 * @param pid
	 * @param r_uid
	 * @param r_name
	 * @param responseHandler
	 */
	public void uploadComment(Fragment fragment ,String id, String c, String pid,
			String r_uid, String r_name, TVHttpResponseHandler responseHandler) {
		// The reply fields pid, r_uid and r_name are added only when pid is non-empty; r_uid and
		// r_name are sent as given.
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_commnet);
		JSONObject obj = new JSONObject();
		try {
			UserDataUtils ud = new UserDataUtils(context);
			obj.put("uimg", ud.getUserImage());
			obj.put("uname", ud.getNickName());
			obj.put("id", id);
			obj.put("c", c);
			if (StringUtil.isNotEmpty(pid)) {
				obj.put("pid", pid);
				obj.put("r_uid", r_uid);
				obj.put("r_name", r_name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (responseHandler != null) {
				String err = StringUtil.getStringByID(context,
						R.string.get_data_err);
				Throwable throwable = new Throwable(err);
				responseHandler.onFailure(40002,
						null, "", throwable);
			}
		}
		ApiUtil.doPost(context, fragment,url, obj, null, 20000, responseHandler);
	}

	/**
	 * 报搜索
	 * 
	 * @param type
	 *            搜索类型
	 * @param key
	 *            搜索关键字
	 * @param page
	 *            页数
	 * @param responseHandler
	 */
	public void getBaoSearch(Fragment fragment ,String type, String key, String page,
			TVHttpResponseHandler responseHandler) {
		// The search body sends type as "type", the keyword as "kw" and the page as "p".
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_bao_search);
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("kw", key);
			obj.put("p", page);
		} catch (JSONException e) {
			e.printStackTrace();
			if (responseHandler != null) {
				String err = StringUtil.getStringByID(context,
						R.string.get_data_err);
				Throwable throwable = new Throwable(err);
				responseHandler.onFailure(40002,
						null, "", throwable);
			}
		}
		ApiUtil.doPost(context, fragment,url, obj, null, 20000, responseHandler);
	}

}
