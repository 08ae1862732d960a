/*
 * Serves the video section. Request methods post small JSON bodies (product, term and video ids,
 * sort and page) to URLs from string resources, with a 20000 timeout argument. Parsing methods
 * pull a named array out of the response and turn it into beans through GsonUtil. getInstance
 * keeps a shared instance holding the application context, but the constructor is public, so other
 * instances with their own context can exist. Typical pairs are getindex with proJson2InFo,
 * getlist with listJson2VideoListInFo, and gettermlist with termjson2termlist. clickVideo and
 * PraiseOrStepVideo post a single video action whose response goes only to the handler.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.lookvideo.bean.TermlistInFo;
import com.tv.galsalia.module.lookvideo.bean.VideoList;
import com.tv.galsalia.module.lookvideo.bean.prolistInFo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookVideoApi {

	private static LookVideoApi api;

	private Context context;

	public LookVideoApi(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call creates the shared instance; later context arguments are ignored.
	 */
	public static LookVideoApi getInstance(Context context) {
		if (api == null) {
			// 优先使用applicationContext
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new LookVideoApi(context);
		}
		return api;
	}
	/**
	 * 获取精选接口
	 * @param fragment
	 * @param handle
	 */
	public void getindex(Fragment fragment,TVHttpResponseHandler handle){
		String getindex_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_lookvideo_getindex);
		// The body is null, so this request carries no parameters.
		ApiUtil.doPost(context, fragment, getindex_url, null, null, 20000, handle);
			
	}
	/**
	 * 将获取的json转化成ArrayList<prolistInFo>
	 * @param json
	 * @return
	 * @throws JSONException 
	 * @throws SDException 
	 */
	public ArrayList<prolistInFo> proJson2InFo(String json) throws JSONException, SDException{
		JSONObject js=new JSONObject(json);
		// Each element of "prolist" is deserialized on its own into prolistInFo. An empty array
		// gives an empty list, and a missing key throws JSONException.
		JSONArray proarr=js.getJSONArray("prolist");
		ArrayList<prolistInFo> prolist=new ArrayList<prolistInFo>();
		for(int i=0;i<proarr.length();i++){
			// getString yields the element's JSON text, which GsonUtil then maps to one bean.
			String proobj=proarr.getString(i);
			prolist.add(GsonUtil.fromJson(proobj, prolistInFo.class));
		}
		
		return prolist;
		
	}
	
	public void getlist(Fragment fragment,String sort,String pid,String tid,String p,TVHttpResponseHandler handle){
		String getlist_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_lookvideo_getlist);
		JSONObject object = new JSONObject();
		// 只提交非空的参数
		try {
			// Null or empty values are left out of the body entirely. A call with only p set sends
			// just {"p": ...}.
			if (StringUtil.isNotEmpty(pid))
				object.put("pid", pid);// 产品ID
			if (StringUtil.isNotEmpty(tid))
				object.put("tid", tid);
			if (StringUtil.isNotEmpty(sort))
				object.put("sort", sort);
					
			if (StringUtil.isNotEmpty(p))
				object.put("p", p);// 页码

		} catch (JSONException e) {
			e.printStackTrace();
			String err_msg = StringUtil.getStringByID(context,
					R.string.get_data_err);
			Throwable throwable=new Throwable(err_msg);
			// The failure callback gets code 40002, null headers and an empty body. The
			// throwable's message is the localized get_data_err text.
			handle.onFailure(40002, null, "", throwable);
		}
		ApiUtil.doPost(context, fragment, getlist_url, object, null, 20000, handle);
	}
	/**
	 * 解析视频列表返回值
	 * @param responseString
	 * @return
	 * @throws JSONException 
	 * @throws SDException 
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<VideoList> listJson2VideoListInFo(String responseString) throws SDException, JSONException{
		JSONObject js=new JSONObject(responseString);
		// "videolist" is read as text, then parsed as a VideoList array. The unchecked cast relies
		// on the Type built from the TypeToken.
		String videolist=js.getString("videolist");
		Type _type = new TypeToken<ArrayList<VideoList>>() {
		}.getType();
		ArrayList<VideoList> videoLists=(ArrayList<VideoList>) GsonUtil.fromJson(videolist, _type);
		return videoLists;
		
	}
	/**
	 * 点击量增加接口
	 * @param vid
	 */
	
	public void clickVideo(Fragment fragment,String vid,TVHttpResponseHandler handle){
		String clickVideo_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_lookvideo_clickvideo);
		JSONObject object = new JSONObject();
		try {
			// vid is the only field sent in this body.
			object.put("vid", vid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, clickVideo_url, object, null, 20000, handle);
	}
	/**
	 * 获取分集列表
	 * @param fragment
	 * @param pid
	 * @param handle
	 */
	public void gettermlist(Fragment fragment,String pid,TVHttpResponseHandler handle){
		String gettermlist_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_lookvideo_gettermlist);
		JSONObject object = new JSONObject();
		try {
			object.put("pid", pid);
				

		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, gettermlist_url, object, null, 20000, handle);
	}
	
	/**
	 * 解析分集列表
	 * @param responseString
	 * @return
	 * @throws JSONException
	 * @throws SDException
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<TermlistInFo> termjson2termlist(String responseString) throws JSONException, SDException{
		JSONObject js=new JSONObject(responseString);
		// Same pattern as listJson2VideoListInFo, but on the "termlist" key; the local named
		// videoLists holds term items.
		String termLists=js.getString("termlist");
		Type _type = new TypeToken<ArrayList<TermlistInFo>>() {
		}.getType();
		ArrayList<TermlistInFo> videoLists=(ArrayList<TermlistInFo>) GsonUtil.fromJson(termLists, _type);
		return videoLists;
	}
	/**
	 * 点赞踩接口
	 * @param vid
	 * @param vtype
	 */
	
	
	public void PraiseOrStepVideo(Fragment fragment,String vid,String vtype,TVHttpResponseHandler handle){
		String PraiseOrStepVideo_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_lookvideo_upvideo);
		JSONObject object = new JSONObject();
		try {
			object.put("vid", vid);
			// vtype is passed through beside vid without any check of its value here.
			object.put("vtype", vtype);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, PraiseOrStepVideo_url, object, null, 20000, handle);
	}
}
