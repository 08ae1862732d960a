/*
 * Keeps sign-in tokens and profile fields for two accounts, under SINA_ and QQ_ keys, in one
 * private SharedPreferences file named by SHARE_DATA. There is a static save method per group of
 * fields and one getter per field. Every method fetches the preferences from the Context it is
 * given, so the class itself holds no state. Getters fall back to "" or 0 for absent keys, and
 * loginOut writes those same values back, so after logout the getters look as if nothing were ever
 * stored.
 */
package com.galsalia.SDK.sns.sharedata;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboShareData {

	// SINA
	public static final String SHARE_DATA = "SNS_DATA";
	/**
	 * These key strings are what is persisted on the device; renaming one leaves values saved
	 * under the old key unreadable by these getters.
	 */
	public static final String SINA_ACCESS_TOKEN = "sina_access_token";
	public static final String SINA_UID = "sina_uid";
	/**
	 * Stored with putInt and read with getInt; SharedPreferences throws ClassCastException if a
	 * key is read as a different type than it was written.
	 */
	public static final String SINA_LOGIN_TIME = "sina_login_time";// 登录时间
	public static final String SINA_EXPIRES_IN = "sina_expires_in";

	public static final String SINA_HEAD_IMG_URL = "sina_head_img_url";
	public static final String SINA_HEAD_BIG_IMG_URL = "sina_head_big_img_url";
	public static final String SINA_SCREEN_NAME = "sina_screen_name";
	public static final String SINA_LOCATION = "sina_location";
	public static final String SINA_GENDER = "sina_gender";

	// QQ

	public static final String QQ_OPENID = "qq_openid";
	/**
	 * Written together with QQ_OPENID by saveQQweiboOpen.
	 */
	public static final String QQ_OPENKEY = "qq_openkey";
	public static final String QQ_ACCESS_TOKEN = "qq_access_token";
	public static final String QQ_EXPIRES_IN = "qq_expires_in";
	public static final String QQ_REFRESH_TOKEN = "qq_refresh_token";
	public static final String QQ_NAME = "qq_name";
	public static final String QQ_NICK = "qq_nick";
	/**
	 * Written only by saveQQweiboToken and read by getQQloginTime.
	 */
	public static final String QQ_LOGIN_TIME = "qq_login_time";// 登录时间

	public static final String QQ_HEAD_IMG_URL = "qq_headImgUrl";
	public static final String QQ_LOCATION = "qq_location";
	/**
	 * The constant is named SEX but the stored key is "qq_gender"; saveQQmyInfo and getQQsex both
	 * go through the constant, so they agree.
	 */
	public static final String QQ_SEX = "qq_gender";

	/**
	 * 退出登录
	 */
	public static void loginOut(Context context) {
		// Logout overwrites every field with "" or 0 instead of removing keys, so contains() keeps
		// returning true for them afterwards.
		saveSinaUserInfo(context, "", "", "", "", "");// 清除用户个人信息
		saveSinaWeiboInfo(context, "", 0, 0, 0);// 清除token
		saveQQmyInfo(context, "", "", "");// 清除用户个人信息
		saveQQname(context, "");// 清除用户ID
		saveQQweiboOpen(context, "", "");// 清除用户OPRN-id
		// Clears access token, expiry, login time, refresh token, name and nick in a single call.
		saveQQweiboToken(context, "", 0, 0, "", "", "");// 清除用户Token信息
		
		saveSinaUserInfo(context, "", "", "", "", "");// 清除用户个人信息
		saveQQweiboToken(context, "", 0, 0, "", "", "");// 清除用户Token信息
	}

	/**
	 * Presence check only: a key overwritten with "" or 0 by loginOut still counts as present, so
	 * on its own this does not tell a logged-out state from a logged-in one.
	 */
	public static boolean contains(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return share.contains(key);
	}

	/**
	 * 保存SINA微博用户token
	 */
	public static void saveSinaWeiboInfo(Context context, String access_token,
			long uid, int expires_in, int login_time) {
		SharedPreferences share = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Each put opens its own Editor and calls commit(), which writes to storage synchronously
		// on the calling thread. Four writes happen here, and if one fails, the keys committed
		// before it stay written.
		share.edit().putString(SINA_ACCESS_TOKEN, access_token).commit();
		// uid is stored with putLong and read back by getSinaUid with getLong, so both sides must
		// stay long.
		share.edit().putLong(SINA_UID, uid).commit();
		share.edit().putInt(SINA_EXPIRES_IN, expires_in).commit();
		share.edit().putInt(SINA_LOGIN_TIME, login_time).commit();
	}

	/**
	 * 获取用户Token
	 */
	public static String getSinaAccessToken(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Returns "" when no token was saved or after loginOut.
		return mysp.getString(SINA_ACCESS_TOKEN, "");
	}

	/**
	 * 获取sinauid
	 */
	public static long getSinaUid(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// 0 is both the absent default and the value loginOut writes.
		return mysp.getLong(SINA_UID, 0);
	}

	/**
	 * 获取sina登录时间
	 */
	public static int getSinaLoginTime(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Returns the int passed to saveSinaWeiboInfo, or 0 if unset; the unit is whatever the
		// caller stored.
		int token = mysp.getInt(SINA_LOGIN_TIME, 0);
		return token;
	}
	
	/**
	 * 获取sina到期时间
	 */
	public static int getSinaExpiresIn(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Read with getInt to match the putInt in saveSinaWeiboInfo; 0 after logout.
		int token = mysp.getInt(SINA_EXPIRES_IN, 0);
		return token;
	}

	/**
	 * 存储QQ腾讯微博用户openid和openkey
	 */
	public static void saveQQweiboOpen(Context context, String openid,
			String openkey) {
		SharedPreferences share = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// openid and openkey are committed separately, so another thread may briefly see the new
		// openid alongside the old openkey.
		share.edit().putString(QQ_OPENID, openid).commit();
		share.edit().putString(QQ_OPENKEY, openkey).commit();
	}

	/**
	 * 存储QQ腾讯用户TOKEN
	 */
	public static void saveQQweiboToken(Context context, String access_token,
			int expires_in, int login_time, String refresh_token,
			String name, String nick) {
		SharedPreferences share = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Six separate commits; name goes to QQ_NAME, so this also replaces whatever saveQQname
		// stored.
		share.edit().putString(QQ_ACCESS_TOKEN, access_token).commit();
		share.edit().putInt(QQ_EXPIRES_IN, expires_in).commit();
		share.edit().putInt(QQ_LOGIN_TIME, login_time).commit();
		share.edit().putString(QQ_REFRESH_TOKEN, refresh_token).commit();
		share.edit().putString(QQ_NAME, name).commit();
		share.edit().putString(QQ_NICK, nick).commit();
	}

	/**
	 * 存储QQname
	 */
	public static void saveQQname(Context context, String qq_name) {
		SharedPreferences share = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Shares QQ_NAME with saveQQweiboToken; whichever of the two runs last decides what
		// getQQname returns.
		share.edit().putString(QQ_NAME, qq_name).commit();
	}

	/**
	 * 获取QQweibo微博用户Token
	 */
	public static String getQQaccessToken(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(QQ_ACCESS_TOKEN, "");
	}

	/**
	 * 获取QQ到期时间
	 */
	public static int getQQexpiresIn(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Read with getInt, matching the int written by saveQQweiboToken; 0 when unset.
		int token = mysp.getInt(QQ_EXPIRES_IN, 0);
		return token;
	}

	/**
	 * 获取QQ登录时间
	 */
	public static int getQQloginTime(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		int token = mysp.getInt(QQ_LOGIN_TIME, 0);
		return token;
	}

	/**
	 * 获取QQname
	 */
	public static String getQQname(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(QQ_NAME, "");
	}

	/**
	 * 获取QQnick
	 */
	public static String getQQnick(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(QQ_NICK, "");
	}

	/**
	 * 获取QQopenid
	 */
	public static String getQQopenid(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Returns "" until saveQQweiboOpen has run.
		return mysp.getString(QQ_OPENID, "");
	}
	
	/**
	 * 获取QQopenKey
	 */
	public static String getQQopenKey(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(QQ_OPENKEY, "");
	}

	/**
	 * 获取刷新QQToken
	 */
	public static String getQQrefreshToken(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Returns "" if no refresh token was saved or after loginOut.
		return mysp.getString(QQ_REFRESH_TOKEN, "");
	}

	/**
	 * 存储用户简单信息
	 */
	public static void saveSinaUserInfo(Context context, String head_imgurl,
			String big_head_img, String sina_name, String sina_location,
			String gender) {
		SharedPreferences share = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Five string fields, one commit each; loginOut calls this with "" for all of them.
		share.edit().putString(SINA_HEAD_IMG_URL, head_imgurl).commit();
		share.edit().putString(SINA_HEAD_BIG_IMG_URL, big_head_img).commit();
		share.edit().putString(SINA_SCREEN_NAME, sina_name).commit();
		share.edit().putString(SINA_LOCATION, sina_location).commit();
		share.edit().putString(SINA_GENDER, gender).commit();
	}

	/**
	 * 获取SINA微博用户性别
	 */
	public static String getSinaGender(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(SINA_GENDER, "");
	}

	/**
	 * 获取SINA微博用户城市
	 */
	public static String getSinaLocation(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(SINA_LOCATION, "");
	}

	/**
	 * 获取用户头像的url
	 */
	public static String getSinaHeadImgUul(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(SINA_HEAD_IMG_URL, "");
	}

	/**
	 * 获取用户大图头像的url
	 */
	public static String getSinaHeadBigImgUul(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Reads the value saved as big_head_img, which is kept under a separate key from the small
		// avatar URL.
		return mysp.getString(SINA_HEAD_BIG_IMG_URL, "");
	}

	/**
	 * 获取用户名
	 */
	public static String getSinaScreenName(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(SINA_SCREEN_NAME, "");
	}

	/**
	 * 保存QQweibo用户信息
	 */
	public static void saveQQmyInfo(Context context, String head_img_url,
			String location, String gender) {
		SharedPreferences share = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// The gender argument goes under QQ_SEX, the "qq_gender" key, which getQQsex reads.
		share.edit().putString(QQ_HEAD_IMG_URL, head_img_url).commit();
		share.edit().putString(QQ_LOCATION, location).commit();
		share.edit().putString(QQ_SEX, gender).commit();
	}

	/**
	 * 获取用户头像信息
	 */
	public static String getQQheadImgUrl(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(QQ_HEAD_IMG_URL, "");
	}

	/**
	 * 获取用户城市
	 */
	public static String getQQlocation(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		return mysp.getString(QQ_LOCATION, "");
	}

	/**
	 * 获取用户性别
	 */
	public static String getQQsex(Context context) {
		SharedPreferences mysp = context.getSharedPreferences(SHARE_DATA,
				Context.MODE_PRIVATE);
		// Returns "" when saveQQmyInfo has not run or loginOut has cleared it.
		return mysp.getString(QQ_SEX, "");
	}

}
