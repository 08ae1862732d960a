/*
 * Wraps the coin-shaking feature's HTTP calls and response parsing behind one process-wide
 * instance obtained through getInstance. Request methods build a JSON body, resolve the endpoint
 * from a string resource through ApiUtil and post it, and the reply reaches the caller's
 * TVHttpResponseHandler; the caller then passes the response text to a parse method. State is
 * shared through ShareData: getAdCheck sends the stored uterm, and checkSign stores the raw
 * response and replaces that uterm with the returned tid, so each check carries the id from the
 * previous one. checkSign and newsJson2InFo report parse failures as TVException code 40001.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.MD5;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.yaojinbi.bean.Prize;
import com.tv.galsalia.module.yaojinbi.bean.YaoJinBiNewsInFo;
import com.tv.galsalia.net.exception.TVException;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇金币
 * 
 */
public class YaojinbiApi {
	/**
	 * Holds the application context whenever one exists, because getInstance substitutes it before
	 * construction.
	 */
	protected Context context;
	private static YaojinbiApi api;

	private YaojinbiApi(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the single instance on the first call, and any context passed on later calls
	 * is ignored. The application context is preferred so that the cached instance outlives any
	 * activity handed in.
	 */
	public static YaojinbiApi getInstance(Context context) {
		if (api == null) {
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new YaojinbiApi(context);
		}
		return api;
	}

	/**
	 * 摇金币广播检测过程
	 *
	 *
	 * @param fragment fragment
	 * @param responseHandler responseHandler
	 */
	public void getAdCheck(Fragment fragment, TVHttpResponseHandler responseHandler) {
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaojinbi_ad_check);
		JSONObject jsonObject = new JSONObject();
		try {
			ShareData shareData = new ShareData(context);
			String uterm = shareData.getUterm();
			jsonObject.put("uterm", uterm);
			// t is the millisecond time and tcode is the MD5 of its decimal text, so both fields
			// describe the same instant; for example, t 1000 is sent with tcode MD5("1000").
			long t = System.currentTimeMillis();
			String tocode = MD5.getMD5(t + "");
			jsonObject.put("t", t);
			jsonObject.put("tcode", tocode);

		} catch (JSONException e) {
			e.printStackTrace();
			String msg = StringUtil.getStringByID(context, R.string.yaojinbi_adcheck_err);
			Throwable throwable = new Throwable(msg);
			responseHandler.onFailure(40002, null, "", throwable);
		}
		ApiUtil.doPost(context, fragment, url, jsonObject, null, 20000, responseHandler);
	}


	/**
	 * 检测摇金币的标签
	 * 
	 * @param data data
	 * 
	 * @return Prize
	 */
	public Prize checkSign(String data) throws TVException {
		try {
			ShareData shareData = new ShareData(context);
			// The raw response is stored before parsing, so it is kept even when the JSON is
			// invalid and a TVException follows.
			shareData.saveYaoMsg(data);
			JSONObject jsonObject = new JSONObject(data);
			Prize prize = new Prize();
			// Flags arrive as integers and only the value 1 counts as true, so a missing key falls
			// back to the passed default 0, which means false.
			int s = JSONUitls.getInt(jsonObject, "s", 0);
			if (s == 1) {
				prize.setSign(true);
			} else {
				prize.setSign(false);
			}

			int result = JSONUitls.getInt(jsonObject, "result", 0);
			if (result == 1) {
				prize.setResult(true);
			} else {
				prize.setResult(false);
			}
			prize.setPcount(JSONUitls.getInt(jsonObject, "pcount", 0));

			prize.setAwards(JSONUitls.getInt(jsonObject, "awards", 0));
			prize.setAllawards(JSONUitls.getInt(jsonObject, "allawards", 0));
			prize.setSeqid(JSONUitls.getString(jsonObject, "seqid", ""));

			// The tid read here is also saved below as the uterm that the next getAdCheck sends.
			prize.setTid(JSONUitls.getString(jsonObject, "tid", ""));
			// showflag and newmsg are set only when present, so the Prize keeps its own field
			// values otherwise.
			if (jsonObject.has("showflag")) {
				prize.setShowflag(JSONUitls.getString(jsonObject, "showflag", ""));
			}
			if (jsonObject.has("newmsg")) {
				prize.setNewmsg(JSONUitls.getString(jsonObject, "newmsg", ""));
			}

			// 保存uterm
			shareData.saveUterm(prize.getTid());
			prize.setAwardflag(JSONUitls.getString(jsonObject, "awardflag", ""));
			prize.setAwardtype(JSONUitls.getInt(jsonObject, "awardtype", 0));
			// awardtype picks which extra fields are read. Type 0 reads only adimg. Type 1 reads a
			// title, three keys and righto, which defaults to 1. Type 99 reads the message, image,
			// gift and share fields. Any other value reads none of them.
			if (prize.getAwardtype() == 0) {
				// 广告图的逻辑
				prize.setAdimg(JSONUitls.getString(jsonObject, "adimg", ""));
			} else if (prize.getAwardtype() == 1) {
				prize.setTitle(JSONUitls.getString(jsonObject, "title", ""));
				prize.setKeya(JSONUitls.getString(jsonObject, "keya", ""));
				prize.setKeyb(JSONUitls.getString(jsonObject, "keyb", ""));
				prize.setKeyc(JSONUitls.getString(jsonObject, "keyc", ""));
				prize.setRighto(JSONUitls.getInt(jsonObject, "righto", 1));
			} else if (prize.getAwardtype() == 99) {
				prize.setTmsga(JSONUitls.getString(jsonObject, "tmsga", ""));
				prize.setDmsga(JSONUitls.getString(jsonObject, "dmsga", ""));
				prize.setTmsgb(JSONUitls.getString(jsonObject, "tmsgb", ""));
				prize.setDmsgb(JSONUitls.getString(jsonObject, "dmsgb", ""));

				prize.setImgurl(JSONUitls.getString(jsonObject, "imgurl", ""));
				prize.setImgurl1(JSONUitls.getString(jsonObject, "imgurl1", ""));
				prize.setImgurl2(JSONUitls.getString(jsonObject, "imgurl2", ""));

				prize.setGiftname(JSONUitls.getString(jsonObject, "giftname", ""));

				prize.setSharemsg(JSONUitls.getString(jsonObject, "sharemsg", ""));
				prize.setAwardflag(JSONUitls.getString(jsonObject, "awardflag", ""));
			}
			return prize;
		} catch (JSONException e) {
			e.printStackTrace();
			// Wraps any JSON error as code 40001 with the parser's message appended.
			throw new TVException(40001, "parse json err " + e.getMessage());
		}
	}

	/**
	 * 上传金币
	 *
	 *
	 * @param fragment fragment
	 * @param seq seq
	 * @param seqid seqid
	 * @param t t
	 * @param flag flag
	 * @param tid tid
	 * @param responseHandler responseHandler
	 */
	public void uploadGold(Fragment fragment, String seq, String seqid, String t, String flag, String tid, TVHttpResponseHandler responseHandler) {
		// All five strings are put as given; a null argument makes JSONObject.put remove that key,
		// so it is simply left out of the body.
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaojinbi_upload_gold);

		JSONObject jsonObject = new JSONObject();
		try {
			new UserDataUtils(context);
			jsonObject.put("seq", seq);

			jsonObject.put("seqid", seqid);
			jsonObject.put("t", t);
			jsonObject.put("tid", tid);
			jsonObject.put("flag", flag);

		} catch (JSONException e) {
			e.printStackTrace();
			String msg = StringUtil.getStringByID(context, R.string.yaojinbi_upload_gold_err);
			Throwable throwable = new Throwable(msg);
			responseHandler.onFailure(40002, null, "", throwable);
		}
		ApiUtil.doPost(context, fragment, url, jsonObject, null, 20000, responseHandler);
	}

	/**
	 * 检查上传的结果
	 * 
	 * @param data
	 *            data
	 * @return
	 */
	public boolean checkUploadGold(String data) {
		// Returns true only for a parsable body whose s equals 1. An absent s, any other value or
		// malformed JSON all give false, so a caller cannot tell a rejected upload from an
		// unreadable reply.
		try {
			JSONObject jsonObject = new JSONObject(data);
			int s = JSONUitls.getInt(jsonObject, "s", 0);
			if (s == 1) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * json 转 YaoJinBiNewsInFo
	 * 
	 * @param data
	 *            data
	 * @return
	 */
	public YaoJinBiNewsInFo newsJson2InFo(String data) throws TVException {
		// Gson maps the whole response onto YaoJinBiNewsInFo. GsonUtil's SDException is rethrown
		// as TVException 40001, so callers handle one exception type.
		try {
			Type t = new TypeToken<YaoJinBiNewsInFo>() {
			}.getType();
			YaoJinBiNewsInFo inFo = GsonUtil.fromJson(data, t);
			SDLog.e("info", "YaoJinBiNewsInFo:" + inFo.toString());
			return inFo;
		} catch (SDException e) {
			e.printStackTrace();
			throw new TVException(40001, "parse json err " + e.getMessage());
		}

	}

	public void topJson2InFo() {
	}

	/**
	 * 获取摇金币列表数据
	 *
	 *
	 * @param fragment fragment
	 * @param responseHandler responseHandler
	 */
	public void getNewsJson(Fragment fragment, TVHttpResponseHandler responseHandler) {
		// Posts with no body, and the list arrives through the handler as text that newsJson2InFo
		// can convert.
		String url = ApiUtil.throughEffectiveHostNet(context, R.string.url_yaojinbi_news);
		ApiUtil.doPost(context, fragment, url, null, null, 20000, responseHandler);
	}

}
