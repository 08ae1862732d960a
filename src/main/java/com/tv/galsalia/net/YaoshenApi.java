/*
 * Wraps the Yaoshen mode's requests: fetching an opponent, uploading round results, claiming a
 * prize, and reading the current, last-week and prize-pool rankings. It also parses the opponent
 * and ranking replies. It is a lazily created singleton bound to the application context, and
 * every request posts through ApiUtil to the given handler. Unlike the other feature APIs, the
 * parse methods let JSONException or SDException reach the caller unwrapped. updateGodGame and
 * paserUserYszGodSort read the stored user's nickname, phone and uid from UserDataUtils.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.yaosaizi.bean.Gamer;
import com.tv.galsalia.module.yaoshen.bean.YSZGodSort;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇神网络请求
 * 
 */
public class YaoshenApi {
	protected Context context;
	private static YaoshenApi api;

	private YaoshenApi(Context context) {
		this.context = context;
	}

	/**
	 * The first call fixes the instance and its context; contexts passed later are ignored.
	 */
	public static YaoshenApi getInstance(Context context) {
		if (api == null) {
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new YaoshenApi(context);
		}
		return api;
	}
	/**
	 * 上传摇神游戏数据
	 * @param vtype
	 * @param seqid
	 * @param vnum
	 * @param vkey
	 * @param dian 点数
	 * @param win
	 * @param isEnd
	 */
	public void updateGodGame(Fragment fragment, String vtype, String seqid, int vnum, String vkey, int dian, int win, boolean isEnd,
			TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaoshen_upload);
		JSONObject jsonObject = new JSONObject();
		try {
			UserDataUtils userDataUtils = new UserDataUtils(context);
			jsonObject.put("seqid", seqid);
			jsonObject.put("uname", userDataUtils.getNickName());
			jsonObject.put("up", userDataUtils.getPhone());
			jsonObject.put("vnum", vnum);
			// The stored uid is prefixed to vkey, so uid "42" with vkey "abc" sends "42abc".
			jsonObject.put("vkey", userDataUtils.getUid() + vkey);
			// 随机数(8位) + 点数(2位) + win
			Random r = new Random();
			// nextDouble lies in [0,1), so after truncation temp falls in 10000000..99999998 and
			// always has exactly eight digits.
			long temp =(long)(r.nextDouble() * 89999999  + 10000000 );
			String vmsg = "";
			vmsg = temp+"";
			// Pads dian to two digits for values 0 to 99, then appends win unpadded; temp
			// 12345678, dian 7 and win 1 give "12345678071".
			if(dian < 10){
				vmsg = vmsg + "0" + dian;
			}else{
				vmsg = vmsg + dian;
			}
			vmsg = vmsg + "" + win;
			
			// vtype is omitted when null, and vend "z" is added only when isEnd is true.
			if (vtype != null) {
				jsonObject.put("vtype", vtype);
			}
			jsonObject.put("vmsg", vmsg);
			if (isEnd) {
				jsonObject.put("vend", "z");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			String msg = StringUtil.getStringByID(context, R.string.ysz_getplayer_err);
			Throwable throwable = new Throwable(msg);
			responseHandler.onFailure(40002, null, "", throwable);
		}
		ApiUtil.doPost(context, fragment, url, jsonObject, null, 20000, responseHandler);
	}

	/**
	 * 获取摇神获取玩家
	 * @param vtype vtype
	 * @param responseHandler 回调
	 */
	public void getGodGamer(Fragment fragment, String vtype, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaoshen_getplayer);
		JSONObject jsonObject = new JSONObject();
		try {
			// t and c carry the same seconds-since-epoch value as text.
			long time = System.currentTimeMillis() / 1000;
			String timeStr = time + "";
			jsonObject.put("t", timeStr);
			jsonObject.put("c", timeStr);
			if (vtype != null) {
				jsonObject.put("vtype", vtype);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			String msg = StringUtil.getStringByID(context,
					R.string.ysz_getplayer_err);
			Throwable throwable = new Throwable(msg);
			responseHandler.onFailure(40002, null, "", throwable);
		}

		ApiUtil.doPost(context, fragment, url, jsonObject, null, 20000,
				responseHandler);
	}

	/**
	 * 拆分摇神请求的Gamer对象
	 * 
	 * @param data
	 *            json 字符串
	 * @return
	 */
	public Gamer paserGamer(String data) throws JSONException {
		// Reads only the first player entry and, unlike parseGamers, sets no w. A missing key or
		// an empty player array throws JSONException straight to the caller.
		JSONObject jsonObject = new JSONObject(data);
		String gaimeid = jsonObject.getString("seqid");
		JSONArray jsonArray = jsonObject.getJSONArray("player");
		JSONObject object = jsonArray.getJSONObject(0);
		Gamer gamer = new Gamer();
		gamer.setBimage(object.getString("bimage"));
		gamer.setCoin(object.getInt("coin"));
		gamer.setImage(object.getString("image"));
		gamer.setName(object.getString("name"));
		gamer.setSeqid(gaimeid);
		gamer.setUid(object.getInt("uid"));
		return gamer;
	}
	
	//获取摇神排行榜
	public void getYszGodSort(Fragment fragment, TVHttpResponseHandler responseHandler){
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaoshen_getranklist);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
	}
	
	
	//解析摇神排行榜数据
	public ArrayList<YSZGodSort> parseYszGodSort(String data) throws SDException, JSONException{
		JSONObject jsonObject = new JSONObject(data);
		// Only the awardlist array is re-serialized and handed to Gson, so other top-level fields
		// are ignored; a missing awardlist throws JSONException.
		ArrayList<YSZGodSort> list = GsonUtil.fromJson(jsonObject.getJSONArray("awardlist").toString(), new TypeToken<ArrayList<YSZGodSort>>() {
        }.getType());
		return list;
	}
	
	/**
	 * Parses the user's own ranking row, then overrides its identity. The uid comes from
	 * UserDataUtils, or is -1 when none is stored, and the name becomes the fixed label "我". A
	 * stored uid that is not numeric makes Integer.valueOf throw NumberFormatException.
	 */
	public YSZGodSort paserUserYszGodSort(String data) throws SDException{
		YSZGodSort gsort = GsonUtil.fromJson(data, YSZGodSort.class);
		UserDataUtils userDataUtils = new UserDataUtils(context);
		if(!userDataUtils.getUid().equals("")){
			gsort.setUid(Integer.valueOf(userDataUtils.getUid()));
		}else{
			gsort.setUid(-1);
		}
		gsort.setName("我");
		return gsort;
	}
	
	
	
	
	/**
	 * 上传领奖请求
	 * @param fragment
	 * @param mseqid
	 * @param responseHandler
	 */
	public void uploadPrize(Fragment fragment,String mseqid, TVHttpResponseHandler responseHandler){
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaoshen_update_price);
		JSONObject jsonObject = new JSONObject();
		try {
			// mseqid is the only field in the body.
			jsonObject.put("mseqid", mseqid);
		} catch (JSONException e) {
			e.printStackTrace();
			Throwable throwable = new Throwable(" params err");
			responseHandler.onFailure(40002, null, "", throwable);
		}

		ApiUtil.doPost(context, fragment, url, jsonObject, null, 20000,
				responseHandler);
		
	}
	
	
	
	
	/**
	 * 请求摇神上周排行
	 * @param fragment
	 * @param responseHandler
	 */
	public void getYszGodLastWeekSort(Fragment fragment, TVHttpResponseHandler responseHandler){
		// Posts with no body, and the ranking arrives through the handler.
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaoshen_last_ranklist);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
	}
	
	
	/**
	 * 获取奖池数据
	 * @param fragment
	 * @param responseHandler
	 */
	public void getYszGodJiangchiData(Fragment fragment, TVHttpResponseHandler responseHandler){
		// Posts with no body, and the prize-pool data arrives through the handler.
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaoshen_getPriceranklist);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
	}
}
