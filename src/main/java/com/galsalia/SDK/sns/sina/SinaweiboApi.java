/*
 * Wraps the Sina Weibo HTTP API as static calls that either build a request and hand it to
 * SinaApiUtil with the caller's async handler, or parse a response body that the caller passes
 * back in. Login runs in order: open the authorization URL, pull the code out of the redirect URL,
 * exchange it for a token, then store the token with parseAccessToken. The stored token, uid,
 * screen name, login time and expiry in WeiboShareData are shared by all later calls. Calls that
 * need a login first run checkAutho. Failures surface as WeiboException with small numeric codes.
 */
package com.galsalia.SDK.sns.sina;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.galsalia.SDK.http.RequestParams;
import com.galsalia.SDK.sns.AppIDReader;
import com.galsalia.SDK.sns.beans.Friend;
import com.galsalia.SDK.sns.exception.WeiboException;
import com.galsalia.SDK.sns.sharedata.WeiboShareData;
import com.galsalia.SDK.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaweiboApi
{

	
	
	/**
	 * Builds the OAuth2 authorize URL from the app ID and redirect URL that AppIDReader returns;
	 * the values are concatenated as they are.
	 */
	public static String getAuthorizationUrl(Context context){
		String url = "https://api.weibo.com/oauth2/authorize?" +
					 "client_id="+AppIDReader.getWeiboAppID(context)+"&response_type=code"+
					 "&redirect_uri="+AppIDReader.getWeiboAppUrl(context.getApplicationContext());
		return url;
	}
	
	/**
	 * Returns everything after the first "code=" up to the end of the URL, or an empty string when
	 * it is absent. For example, "cb?code=abc" gives "abc", and "cb?code=abc&x=1" gives "abc&x=1".
	 */
	public static String getAuthorizationCode(String url){
		String code = "";
		int index = url.indexOf("code=");
		if(index != -1)
			code = url.substring(("code=").length()+index,url.length());
		return code;
	}
	
	/**
	 * Posts the authorization code with the app key, secret and redirect URL to the token
	 * endpoint; the response body is meant for parseAccessToken. It passes 20000 to a wider doPost
	 * overload, which only sendMsg also uses.
	 */
	public static void exchangeAccessToken(final Context context,final String authorizationCode,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		String AppKey = AppIDReader.getWeiboAppID(context.getApplicationContext());
	    String AppSecret = AppIDReader.getWeiboAppKey(context.getApplicationContext());
	    String CallBackUrl = AppIDReader.getWeiboAppUrl(context.getApplicationContext());
	    String url = "oauth2/access_token";
		try {
			JSONObject arg = new JSONObject();
			arg.put("client_id",AppKey);
			arg.put("client_secret",AppSecret);
			arg.put("grant_type","authorization_code");
			arg.put("redirect_uri", CallBackUrl);
			arg.put("code",authorizationCode);
			SinaApiUtil.doPost(context, url, arg, null,20000,responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	/**
	 * Stores the token, uid and expires_in, plus the current time in whole seconds as the login
	 * time; checkedAccessTokenExpired later compares these. A missing key throws before anything
	 * is saved.
	 */
	public static void parseAccessToken(Context context,String data) throws WeiboException{
		try {
			JSONObject obj = new JSONObject(data);
			String access_token = obj.getString("access_token");
			Long uid = obj.getLong("uid");
			int expires_in = obj.getInt("expires_in");
			// Epoch seconds are cast to int so that they match the int login time kept in
			// WeiboShareData.
			int login_time = (int)(System.currentTimeMillis()/1000);
			//数据存储
			WeiboShareData.saveSinaWeiboInfo(context, access_token, uid, expires_in, login_time);
					
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001,"parse json error "+e.getMessage());
		}
	}
	
	/**
	 * Requests the logged-in user's profile by the stored uid; feed the response body to
	 * parseMyInfo.
	 */
	public static void getMyInfo(Context context,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		Long uid = WeiboShareData.getSinaUid(context);
		//获取个人信息
		String url = "2/users/show.json";
		try {
			JSONObject arg = new JSONObject();
			arg.put("access_token", access_token);
			arg.put("uid", uid);
			SinaApiUtil.doGet(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
		 
	}
	
	public static void parseMyInfo(Context context,String data) throws WeiboException{
		try {
			JSONObject obj = new JSONObject(data);
			String profile_image_url = obj.getString("profile_image_url");
			String avatar_large = obj.getString("avatar_large");
			String screen_name = obj.getString("screen_name");
			String location = obj.getString("location");
			// Gender "m" or "f" (after trimming) is mapped to one of two fixed labels, and any
			// other value to a third label, before saving.
			String sex = obj.getString("gender");
			if(sex.trim().equals("m"))
				sex = "男";
			else if(sex.trim().equals("f"))
				sex = "女";
			else
				sex = "未填写";
			//数据存储
			WeiboShareData.saveSinaUserInfo(context,profile_image_url , avatar_large, screen_name, location, sex);
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001,e.getMessage());
		}
	}
	
	/**
	 * Posts text plus a local image as a multipart "pic" part declared as image/png. A null file
	 * falls back to a text-only sendMsg, which runs checkAutho a second time.
	 */
	public static void uploadImg(Context context,String msgContent,File img,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		if(img == null){
			sendMsg(context, msgContent, responseHandler);
		}else{
			String access_token = WeiboShareData.getSinaAccessToken(context);
			String url = "2/statuses/upload.json";
			try {
				JSONObject arg = new JSONObject();
				arg.put("access_token", access_token);
				arg.put("status", msgContent);
				RequestParams params = new RequestParams();
				params.put("pic", img, "image/png");

				SinaApiUtil.doPost(context, url, arg, params, responseHandler);

			} catch (JSONException e) {
				e.printStackTrace();
				throw new WeiboException(40002,"param err "+e.getMessage());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new WeiboException(40003,"params err file not find "+e.getMessage());
			}
		}
	    
	}
	
	/**
	 * 发送带图片的微博，用第三方图片，缺点是必须要有一个已经存在的一个图片，好处是减少数据请求
	 */
	public static void uploadImg(Context context,String msgContent,String img_url,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		String url = "2/statuses/upload_url_text.json";
		try {
			JSONObject arg = new JSONObject();
			arg.put("access_token", access_token);
			arg.put("status", msgContent);
			arg.put("url", img_url);
		    SinaApiUtil.doPost(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	/**
	 * Posts a text-only status with the stored token, using the same doPost overload with 20000 as
	 * exchangeAccessToken.
	 */
	public static void sendMsg(Context context,String msgContent,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token =WeiboShareData.getSinaAccessToken(context);
		// Like the other endpoints this path has the "2/" prefix.
		String  url = "2/statuses/update.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("status", msgContent);
			SinaApiUtil.doPost(context, url, arg, null,20000, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
		
		
	}
	
	/**
	 * Lists the accounts that a user follows, cursor-paged. An empty name falls back to the stored
	 * screen name. The response can go to parseFriends, and the cursor for the next call comes
	 * from getFrinedsNextCursor. Only WeiboException is thrown in this body, but callers must
	 * still handle the other declared checked types.
	 */
	public static void getFriends(Context context,String name,int cursor,AsyncHttpResponseHandler responseHandler) throws HttpException, IOException, JSONException, WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		 
		String screen_name_my = WeiboShareData.getSinaScreenName(context);
		if(StringUtil.isEmpty(name))
			name = screen_name_my;
		//获取微博的好友列表
		String url = "2/friendships/friends.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("screen_name", name);
			arg.put("cursor", cursor);
			SinaApiUtil.doGet(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
		
	}
	
	/**
	 * Turns the "users" array into Friend objects in response order. Any missing key or wrong type
	 * aborts the whole parse with 40001, so no partial list is returned. An empty array gives an
	 * empty list.
	 */
	public static ArrayList<Friend> parseFriends(String data) throws WeiboException{
		ArrayList<Friend> list = new ArrayList<Friend>();
		try {
			JSONObject obj = new JSONObject(data);
			JSONArray usersArr = obj.getJSONArray("users");
			for(int i =0;i < usersArr.length();i++){
				JSONObject userObj = usersArr.getJSONObject(i);
				String id = userObj.getString("id");
				
				String user_name = userObj.getString("screen_name");
				String profile_image_url = userObj.getString("profile_image_url");
				int followers_count = userObj.getInt("followers_count");
				String avatar_large = userObj.getString("profile_image_url");
				int verified_type = userObj.getInt("verified_type");
				Friend friend = new Friend();
				friend.setId( id);
				friend.setFollowers_count(followers_count);
				friend.setScreen_name(user_name);
				friend.setProfile_image_url(profile_image_url);
				// The head image path is just the user id as a string.
				friend.setHead_image_path(""+id);
				friend.setAvatar_large(avatar_large);
				friend.setIsFlag(0);
				friend.setVerified_type(verified_type);
				if(list != null)
					list.add(friend);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001,"parse json err "+e.getMessage());
		} 
	}
	
	/**
	 * 获取好友分页的key
	 */
	public static int getFrinedsNextCursor(String data) throws WeiboException{
		try {
			JSONObject obj = new JSONObject(data);
			return obj.getInt("next_cursor");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001,"parse json err "+e.getMessage());
		}
			
	}
	
	/**
	 * Same flow as getFriends, but for the accounts that follow the user; it is paged by cursor
	 * the same way.
	 */
	public static void getFriendsFollowers(Context context,String name,int cursor,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		String screen_name_my = WeiboShareData.getSinaScreenName(context);
		if(StringUtil.isEmpty(name))
			name = screen_name_my;
		//获取微博的粉丝列表
		String url = "2/friendships/followers.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("screen_name", name);
			arg.put("cursor", cursor);
			SinaApiUtil.doGet(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	
	/**
	 * Lists mutual follows by page number rather than cursor; a uid of 0 means the logged-in
	 * user's stored uid.
	 */
	public static void getFriendsBilateral(Context context,long uid,int page,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		if(uid == 0){
			uid = WeiboShareData.getSinaUid(context);
		}
		//获取微博的互粉好友列表
		String url = "2/friendships/friends/bilateral.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("uid", uid);
			arg.put("page", page);
			SinaApiUtil.doGet(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	/**
	 * 获取总的条数
	 */
	public static int getFrinedsBilateralNextPage(String data) throws WeiboException{
		try {
			JSONObject obj = new JSONObject(data);
			return obj.getInt("total_number");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001,"parse json err "+e.getMessage());
		}
			
	}
	
	
	/**
	 * Follows a user named by screen name; the long overload below does the same by uid against
	 * the same endpoint.
	 */
	public static void attentionUser(Context context,String screen_name,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		String url = "2/friendships/create.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("screen_name", screen_name);
			SinaApiUtil.doPost(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	public static void attentionUser(Context context,long uid,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		String url = "2/friendships/create.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("uid", uid);
			SinaApiUtil.doPost(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	/**
	 * Unfollows by screen name; the long overload below does it by uid.
	 */
	public static void destroyUser(Context context,String screen_name,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		String url = "2/friendships/destroy.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("screen_name", screen_name);
			SinaApiUtil.doPost(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	public static void destroyUser(Context context,long uid,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		String url = "2/friendships/destroy.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("uid", uid);
			SinaApiUtil.doPost(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	/**
	 * Asks for the relationship between the logged-in user (by stored screen name) and the target;
	 * the response goes to parseAttention.
	 */
	public static void userAttention(Context context,String screen_name,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		String screen_name_my = WeiboShareData.getSinaScreenName(context);
		String url = "2/friendships/show.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("source_screen_name", screen_name_my);
			arg.put("target_screen_name", screen_name);
			SinaApiUtil.doGet(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	/**
	 * Reads only the "source" side of the relationship: index 0 is following, 1 is followed_by and
	 * 2 is notifications_enabled. Each flag is true only when its string value equals "true".
	 */
	public static boolean[] parseAttention(String data) throws WeiboException{
		try {
			boolean[] arr = new boolean[3];
			JSONObject obj = new JSONObject(data);
			JSONObject sourceObj = obj.getJSONObject("source");
			if(sourceObj.getString("following").equals("true"))
				arr[0] = true;
			else
				arr[0] = false;
			if(sourceObj.getString("followed_by").equals("true"))
				arr[1] = true;
			else
				arr[1] = false;
			if(sourceObj.getString("notifications_enabled").equals("true"))
				arr[2] = true;
			else
				arr[2] = false;
			return arr;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40001,"paser json err "+e.getMessage());
		}
	}
	
	/**
	 * Same relationship query as the screen-name overload, but it identifies both sides by uid,
	 * with the stored uid as the source.
	 */
	public static void userAttention(Context context,long uid,AsyncHttpResponseHandler responseHandler) throws WeiboException{
		checkAutho(context);
		String access_token = WeiboShareData.getSinaAccessToken(context);
		long uid_my = WeiboShareData.getSinaUid(context);
		String url = "2/friendships/show.json";
		JSONObject arg = new JSONObject();
		try {
			arg.put("access_token", access_token);
			arg.put("source_id", uid_my);
			arg.put("target_id", uid);
			SinaApiUtil.doGet(context, url, arg, null, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException(40002,"param err "+e.getMessage());
		}
	}
	
	/**
	 * Guard run by every request that needs a login: a blank token (after trimming) raises 10000,
	 * otherwise an expired one raises 10002. The blank check comes first, so a missing token never
	 * reaches the expiry arithmetic.
	 */
	private static void checkAutho(final Context context) throws WeiboException{
		String access_token = WeiboShareData.getSinaAccessToken(context);
		if(access_token.trim().equals(""))
			throw new WeiboException(10000,"user not autho");
		if(checkedAccessTokenExpired(context))
			throw new WeiboException(10002,"user autho expired");
		
	}
	
	/**
	 * Treats an empty token as expired. Otherwise the token has expired once the seconds since
	 * login exceed expires_in. For example, login 1000 and expires_in 3600 give "not expired" at
	 * 4600 and "expired" at 4601.
	 */
	public static boolean checkedAccessTokenExpired(final Context context){
		boolean bFlag = true;
		if(!WeiboShareData.getSinaAccessToken(context).equals("")){
			int current_time = (int)(Calendar.getInstance().getTimeInMillis()/1000);
			int login_time = WeiboShareData.getSinaLoginTime(context);
			int remind_in = WeiboShareData.getSinaExpiresIn(context);
			if((current_time - login_time) > remind_in)
				bFlag = true;
			else
				bFlag = false;
		}
		return bFlag;
	}
	
	/**
	 * Reads the numeric "id" of a status JSON. It returns 0 when the text is not JSON or has no
	 * such id, so callers cannot tell 0 apart from a failure.
	 */
	public static long getWid(String weibo){
		long wid = 0;
		try {
			JSONObject obj = new JSONObject(weibo);
			wid = obj.getLong("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wid;
	}

}
