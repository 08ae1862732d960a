/*
 * Wraps the dice game's requests: fetching opponents, fetching the room's rate and posting game
 * updates, plus parsing the opponent list into Gamer objects. Like the other feature APIs, it is a
 * lazily created singleton bound to the application context. Every request builds a small JSON
 * body and posts it through ApiUtil, and the result goes to the supplied TVHttpResponseHandler.
 * parseGamers is the only method that reads a reply, and it stamps each Gamer with the round's
 * seqid.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.yaosaizi.bean.Gamer;
import com.tv.galsalia.net.exception.TVException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 摇色子的请求
 * 
 */
public class YaosaiziApi {
	protected Context context;
	private static YaosaiziApi api;

	private YaosaiziApi(Context context) {
		this.context = context;
	}

	/**
	 * The first call fixes the instance and its context; contexts passed later are ignored.
	 */
	public static YaosaiziApi getInstance(Context context) {
		if (api == null) {
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new YaosaiziApi(context);
		}
		return api;
	}

	/**
	 * 获取摇骰子的玩家
	 * 
	 * 
	 * @param player_num
	 *            player_num
	 * @param responseHandler
	 *            http回调
	 */
	public void getGamers(Fragment fragment, int player_num, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaosaizi_getplayer);
		JSONObject jsonObject = new JSONObject();
		try {
			// Sent under the key playnum whatever the parameter is called.
			jsonObject.put("playnum", player_num);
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
	 * 解析返回的数据
	 * 
	 * @param str
	 *            返回的json 数据
	 * @return
	 */
	public ArrayList<Gamer> parseGamers(String str) throws TVException {
		ArrayList<Gamer> gamers = new ArrayList<Gamer>();
		try {
			// Every key read with getString, getInt or getJSONArray is required, so a missing
			// seqid, player array or per-player field raises JSONException, which is rethrown as
			// TVException 40001. An empty player array yields an empty list.
			JSONObject jsonObject = new JSONObject(str);
			String gaimeid = jsonObject.getString("seqid");
			JSONArray jsonArray = jsonObject.getJSONArray("player");
			// The round-level seqid and the optional w are copied into every Gamer, so each entry
			// stands on its own; w stays an empty string when absent.
			String w = "";
			if (jsonObject.has("w")) {
				w = jsonObject.getString("w");
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Gamer gamer = new Gamer();
				gamer.setBimage(object.getString("bimage"));
				gamer.setCoin(object.getInt("coin"));
				gamer.setImage(object.getString("image"));
				gamer.setName(object.getString("name"));
				gamer.setSeqid(gaimeid);
				gamer.setUid(object.getInt("uid"));
				gamer.setW(w);
				gamers.add(gamer);
			}
			return gamers;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new TVException(40001,"paser json err");
		}
	}

	/**
	 * 更新游戏信息
	 *
	 *
	 * @param fragment fragment
	 * @param playnum playnum
	 * @param rate rate
	 * @param seqid seqid
	 * @param msg msg
	 * @param isStart isStart
	 * @param responseHandler responseHandler
	 */
	public void updateGame(Fragment fragment, int playnum, float rate, String seqid, String msg, boolean isStart, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil
				.throughEffectiveHostNet(context, R.string.url_yaosaizi_upload);
		JSONObject jsonObject = new JSONObject();
		try {

			// ver is the same fixed value on every update.
			jsonObject.put("ver", "108a");
			// The float rate goes out under the short key r.
			jsonObject.put("r", rate);
			jsonObject.put("playnum", playnum);
			jsonObject.put("seqid", seqid);
			jsonObject.put("msg", msg);
			// 开始时传rc=1，否则rc=0
			if (isStart) {
				jsonObject.put("rc", 1);
			} else {
				jsonObject.put("rc", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			String msgStr = StringUtil.getStringByID(context,
					R.string.ysz_getplayer_err);
			Throwable throwable = new Throwable(msgStr);
			responseHandler.onFailure(40002, null, "", throwable);
		}

		ApiUtil.doPost(context, fragment, url, jsonObject, null, 20000,
				responseHandler);
	}

	/**
	 * 获取房间的赔率
	 * @param playnum
	 * @param ucoin
	 * @param responseHandler
	 */
	public void getRate(Fragment fragment, int playnum, int ucoin, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil
				.throughEffectiveHostNet(context, R.string.url_yaosaizi_getrate);
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends playnum and ucoin as they are, and the rate comes back through the handler.
			jsonObject.put("playnum", playnum);
			jsonObject.put("ucoin", ucoin);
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
}
