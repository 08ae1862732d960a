/*
 * Handles Tencent Weibo authorization and a set of API calls. getRequestUrl builds the OAuth2
 * authorize URL, and the callback URL returned from it is passed to exchangeAccessToken. That
 * method parses the fragment and stores the token, openid and related fields in WeiboShareData.
 * Each API method then runs checkAutho, packs its arguments and delegates to QQApiUtil, whose
 * defaults read those stored credentials, so a successful exchange must come first. The parse
 * methods turn response JSON into saved profile data, Friend beans, a success flag or a post id,
 * and report failures as WeiboException codes.
 */
package com.galsalia.SDK.sns.qq;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.sns.AppIDReader;
import com.galsalia.SDK.sns.beans.Friend;
import com.galsalia.SDK.sns.exception.WeiboException;
import com.galsalia.SDK.sns.sharedata.WeiboShareData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQweiboApi {

	public static String getRequestUrl(Context context) {
		String mAppKey_QQ = AppIDReader.getQQAppID(context.getApplicationContext());
		String mSinaRedirectURL_QQ = AppIDReader.getQQAppUrl(context.getApplicationContext());
		// response_type=token asks for the token to be returned in the redirect's fragment, which
		// is the form exchangeAccessToken parses.
		String requesr_url = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=" + mAppKey_QQ + "&response_type=token&redirect_uri=" + mSinaRedirectURL_QQ;
		return requesr_url;

	}

	public static boolean exchangeAccessToken(Context context, String callbackUrl) {

		String mSinaRedirectURL_QQ = AppIDReader.getQQAppUrl(context.getApplicationContext());

		// Appends a trailing slash so the check below matches a callback of the form
		// "<redirect>/#access_token=...". An empty redirect URL makes substring(-1) throw, and the
		// method reports false.
		try {
			if (!mSinaRedirectURL_QQ.substring(mSinaRedirectURL_QQ.length() - 1).equals("/")) {
				mSinaRedirectURL_QQ += "/";
			}
		} catch (StringIndexOutOfBoundsException e) {
			return false;
		}
		if (callbackUrl.indexOf(mSinaRedirectURL_QQ + "#access_token=") == -1) {
			return false;
		}

		// Each field is cut between its own key and the next key, so the fragment must list
		// access_token, expires_in, openid, openkey, refresh_token, name, nick in that order. For
		// example
		// "...#access_token=T&expires_in=3600&openid=O&openkey=K&refresh_token=R&name=N&nick=M"
		// yields T, 3600, O, K, R, N and M, with nick running to the end.
		String access_token = callbackUrl.substring(callbackUrl.indexOf("access_token=") + "access_token=".length(), callbackUrl.indexOf("&expires_in="));
		// 到期时间(秒)
		int expires_in = Integer.valueOf(callbackUrl.substring(callbackUrl.indexOf("&expires_in=") + "&expires_in=".length(), callbackUrl.indexOf("&openid=")));

		String openid = callbackUrl.substring(callbackUrl.indexOf("&openid=") + "&openid=".length(), callbackUrl.indexOf("&openkey="));

		String refresh_token = callbackUrl.substring(callbackUrl.indexOf("&refresh_token=") + "&refresh_token=".length(), callbackUrl.indexOf("&name="));

		// openkey ends where the "&refresh_token=" field begins.
		String openkey = callbackUrl.substring(callbackUrl.indexOf("&openkey=") + "&openkey=".length(), callbackUrl.indexOf("&refresh_token="));

		String nick = callbackUrl.substring(callbackUrl.indexOf("&nick=") + "&nick=".length(), callbackUrl.length());

		String name = callbackUrl.substring(callbackUrl.indexOf("&name=") + "&name=".length(), callbackUrl.indexOf("&nick="));

		// Seconds since the epoch; together with expires_in, this is what
		// checkedAccessTokenExpired compares against.
		int login_time = (int) (System.currentTimeMillis() / 1000);

		WeiboShareData.saveQQweiboOpen(context, openid, openkey);

		WeiboShareData.saveQQweiboToken(context, access_token, expires_in, login_time, refresh_token, name, nick);
		return true;
	}

	/**
	 * 获取我的信息
	 * 
	 * @param context
	 * @param responseHandler
	 */
	public static void getMyInfo(Context context, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		// Throws 10000 or 10002 before any request is made, so the handler is never called when
		// authorization is missing or stale.
		checkAutho(context);
		String url = "api/user/info";
		QQApiUtil.doGet(context, url, null, null, responseHandler);
	}

	public static void parseUserInfo(Context context, String json) throws  WeiboException {
		try {
			JSONObject results = new JSONObject(json);
			JSONObject data = results.getJSONObject("data");
			String head_img = "";
			// A blank head is stored as an empty string; otherwise "/100" is appended to the
			// returned head URL.
			if (data.getString("head").trim().equals("")) {
				head_img = "";
			} else {
				head_img = data.getString("head") + "/100";
			}
			String location = data.getString("location");

			String gender = "";
			// sex values 0, 1 and 2 map to the unfilled, male and female labels; any other value
			// leaves gender empty.
			int sex = data.getInt("sex");
			if (sex == 0) {
				gender = "未填写";
			} else if (sex == 1) {
				gender = "男";
			} else if (sex == 2) {
				gender = "女";
			}
			String name = data.getString("nick");
			// Both saves run only after every field has been read, so a missing key or malformed
			// JSON stores nothing and surfaces as code 40001.
			WeiboShareData.saveQQname(context, name);
			WeiboShareData.saveQQmyInfo(context, head_img, location, gender);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001, "parse json err " + e.getMessage());
		}
	}

	/**
	 * 上传图片的api
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            微博内容
	 * @param file
	 *            图片文件
	 * @param responseHandler
	 */
	public static void uploadImg(Context context, String msg, File file, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		checkAutho(context);
		String url = "api/t/add_pic";
		RequestParams params = new RequestParams();
		params.put("content", msg);
		// A null file sends a text-only post to the same add_pic endpoint, which is how sendMsg
		// works. Otherwise the stream is opened here and passed as JPEG, and a missing file
		// becomes code 40003.
		if (file != null) {
			try {
				params.put("pic", new FileInputStream(file), "image/jpeg");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new WeiboException(40003, "params err file not found " + e.getMessage());
			}
		}
		QQApiUtil.doPost(context, url, null, params, responseHandler);

	}

	/**
	 * 发表一条微博
	 * 
	 * @param context
	 * @param msg
	 *            微博内容
	 * @param responseHandler
	 */
	public static void sendMsg(Context context, String msg, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		uploadImg(context, msg, null, responseHandler);

	}

	/**
	 * 通过地址上传图片
	 * 
	 * @param context
	 * @param msg
	 * @param img_url
	 * @param responseHandler
	 */
	public static void uploadImgUrl(Context context, String msg, String img_url, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		checkAutho(context);
		String url = "api/t/add_pic_url";
		RequestParams params = new RequestParams();
		// Unlike uploadImg, no local file is read; only the content and the URL string are sent.
		params.put("content", msg);
		params.put("pic_url", img_url);
		QQApiUtil.doPost(context, url, null, params, responseHandler);

	}

	/**
	 * 获取听众
	 * 
	 * @param context
	 * @param reqnum
	 *            本次要求返回的条目数
	 * @param startindex
	 *            请求的纪录索引，为0表示从当前最新微博开始读取
	 * @param sex
	 *            听众的性别，为0表示不分性别
	 * @param responseHandler
	 */
	public static void getFriends(Context context, int reqnum, int startindex, int sex, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		checkAutho(context);
		String url = "api/friends/fanslist";
		JSONObject jsonparams = new JSONObject();
		try {
			jsonparams.put("reqnum", reqnum);
			jsonparams.put("startindex", startindex);
			// mode is always 0; the integer arguments reach the request as strings after
			// jsonToRequestParams copies them.
			jsonparams.put("mode", 0);
			jsonparams.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002, "params err " + e.getMessage());
		}
		QQApiUtil.doGet(context, url, jsonparams, null, responseHandler);

	}

	public static ArrayList<Friend> parseFriends(String json) throws  WeiboException {
		ArrayList<Friend> friends_list = new ArrayList<Friend>();
		try {
			JSONObject results = new JSONObject(json);
			JSONObject data = results.getJSONObject("data");

			JSONArray userArray = data.getJSONArray("info");
			// Only each entry's name is kept. An empty info array gives an empty list, and a
			// missing data or info key throws 40001.
			for (int i = 0; i < userArray.length(); i++) {
				String screen_name = userArray.getJSONObject(i).getString("name");
				Friend bean = new Friend();
				bean.setScreen_name(screen_name);
				friends_list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001, "parse json err " + e.getMessage());
		}
		return friends_list;
	}

	/**
	 * 获取收听
	 * 
	 * @param context
	 * @param reqnum
	 *            本次要求返回的条目数
	 * @param startindex
	 *            请求的纪录索引，为0表示从当前最新微博开始读取
	 * @param install
	 * @param responseHandler
	 */
	public static void getMyFriends(Context context, int reqnum, int startindex, int install, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		checkAutho(context);
		String url = "api/friends/idollist";
		JSONObject jsonparams = new JSONObject();
		try {
			jsonparams.put("reqnum", reqnum);
			jsonparams.put("startindex", startindex);
			jsonparams.put("mode", 0);
			jsonparams.put("install", install);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002, "params err " + e.getMessage());
		}
		QQApiUtil.doGet(context, url, jsonparams, null, responseHandler);

	}

	/**
	 * 获取相互关注
	 * 
	 * @param context
	 * @param fopenid
	 *            关注的用户在腾讯微博体系内的账号
	 * @param reqnum
	 *            本次要求返回的条目数
	 * @param startindex
	 *            请求的纪录索引，为0表示从当前最新微博开始读取
	 * @param install
	 * @param responseHandler
	 */
	public static void getMutual(Context context, String fopenid, int reqnum, int startindex, int install, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		checkAutho(context);
		String url = "api/friends/mutual_list";
		JSONObject jsonparams = new JSONObject();
		try {
			jsonparams.put("fopenid", fopenid);
			jsonparams.put("reqnum", reqnum);
			jsonparams.put("startindex", startindex);
			jsonparams.put("mode", 0);
			jsonparams.put("install", install);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002, "params err " + e.getMessage());
		}
		QQApiUtil.doGet(context, url, jsonparams, null, responseHandler);

	}

	/**
	 * 通过fopenids关注用户
	 * 
	 * @param context
	 * @param user_id
	 * @param responseHandler
	 */
	public static void attentionUser(Context context, String[] user_id, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		checkAutho(context);
		String url = "api/friends/add";
		JSONObject jsonparams = new JSONObject();
		String ids = "";
		// Joins ids with underscores, so {"a","b","c"} gives "a_b_c". An empty array sends an
		// empty fopenids, and a null array throws NullPointerException.
		for (int i = 0; i < user_id.length; i++) {
			ids += user_id[i];
			if (i != user_id.length - 1) {
				ids += "_";
			}
		}
		try {
			jsonparams.put("fopenids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002, "params err " + e.getMessage());
		}
		QQApiUtil.doGet(context, url, jsonparams, null, responseHandler);

	}

	public static boolean parseAttentionUser(String json) {
		int ret = 0;
		JSONObject results;
		try {
			results = new JSONObject(json);
			// Success means exactly ret == 0; a non-zero ret, a missing ret or unparseable JSON
			// all give false.
			ret = results.getInt("ret");
			if (ret == 0) {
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
	 * 通过腾讯账号中的用户名关注用户
	 * 
	 * @param context
	 * @param user_name
	 * @param responseHandler
	 */
	public static void attentionUser_name(Context context, String[] user_name, AsyncHttpResponseHandler responseHandler) throws  WeiboException {
		checkAutho(context);
		String url = "api/friends/add";
		JSONObject jsonparams = new JSONObject();
		String name = "";
		// Names are joined with commas instead of underscores, so {"x","y"} gives "x,y", and they
		// are sent under the name key rather than fopenids.
		for (int i = 0; i < user_name.length; i++) {
			name += user_name[i];
			if (i != user_name.length - 1) {
				name += ",";
			}
		}
		try {
			jsonparams.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002, "params err " + e.getMessage());
		}
		QQApiUtil.doGet(context, url, jsonparams, null, responseHandler);

	}

	/**
	 * 检测access_token是否过期
	 * 
	 * @return 过期返回true
	 */
	public static boolean checkedAccessTokenExpired(Context context) {
		// An empty stored token counts as expired.
		if (!WeiboShareData.getQQaccessToken(context).equals("")) {
			int data = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
			int login_time = WeiboShareData.getQQloginTime(context);
			int remind_in = WeiboShareData.getQQexpiresIn(context);
			// Expired only once the elapsed seconds strictly exceed expires_in. With login 1000
			// and expires_in 3600, now 4600 gives 3600 (not expired), and now 4601 gives 3601
			// (expired).
			if (data - login_time > remind_in) {
				return true;
			} else {

				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * 检查授权信息
	 * 
	 * @throws WeiboException
	 */
	private static void checkAutho(Context context) throws WeiboException {

		String acess_token = WeiboShareData.getQQaccessToken(context);
		// Because of the trim, a whitespace-only token is treated as missing (10000). This is
		// checked before expiry so the two cases get distinct codes.
		if (acess_token.trim().equals("")) {
			throw new WeiboException(10000, "user not autho");
		}
		if (QQweiboApi.checkedAccessTokenExpired(context)) {
			throw new WeiboException(10002, "user autho expired");
		}
	}

	public static long getWid(String json) {
		// Returns data.id from a post response, or 0 when the JSON or either key is missing, so 0
		// also signals failure.
		long wid = 0;
		try {
			JSONObject results = new JSONObject(json);
			JSONObject data = results.getJSONObject("data");
			wid = data.getLong("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wid;
	}
}
