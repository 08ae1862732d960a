/*
 * Wraps the news-edition home screen's data access. Request methods build a JSON body and pass it
 * to ApiUtil.doPost, with the URL taken from a string resource and a 20000 timeout argument. The
 * paser methods turn response or raw-resource text into bean lists through GsonUtil. One lazily
 * created instance holds an application context, which every request, raw-resource read and
 * ShareData lookup uses. Callers post a request, then pass the response text from their
 * TVHttpResponseHandler to the matching parser.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationTitleTopInFo;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.NavBottomInFo;
import com.tv.galsalia.sharedata.ShareData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewsEditionApi {

	private static HomeNewsEditionApi api;

	private Context context;

	private HomeNewsEditionApi(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call creates the instance, so the context passed on later calls is ignored.
	 * The application context is preferred because it outlives any single screen.
	 */
	public static HomeNewsEditionApi getInstance(Context context) {
		if (api == null) {
			// 优先使用applicationContext
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new HomeNewsEditionApi(context);
		}
		return api;
	}

	// 读取raw里新闻版底部导航的列表
	public ArrayList<NavBottomInFo> paserNavBottomList() {

		// Starts as an empty list, so any caught failure below returns empty rather than null.
		// That covers a missing resource, a read error, bad JSON or a Gson error.
		ArrayList<NavBottomInFo> mNavBottomList = new ArrayList<NavBottomInFo>();

		String main_navbottom_str = null;
		try {
			InputStream in = context.getResources().openRawResource(
					R.raw.main_navbottom);
			// The whole raw file is read into one buffer sized by available(), then decoded with
			// the platform default charset.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			main_navbottom_str = new String(buffer);
			SDLog.i("info", "main_navbottom   " + main_navbottom_str);
			 JSONObject mNaV_json=new  JSONObject(main_navbottom_str);
			 // Only the "navbottom" array is used. It is turned back into text because
			 // GsonUtil.fromJson takes a string.
			 JSONArray mNaV_array=mNaV_json.getJSONArray("navbottom");
			 String  mNaV_str=mNaV_array.toString();
			 mNavBottomList = (ArrayList<NavBottomInFo>) GsonUtil.fromJson(
					 mNaV_str,
					new TypeToken<ArrayList<NavBottomInFo>>() {
					}.getType());
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SDException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mNavBottomList;
	}

	
	
	// 获取本地缓存的推荐菜单，解析不到时读取raw里的默认数据
	public String getLocalDefaultData() {
		ShareData share = new ShareData(context);
		// data is the cached copy held by ShareData. It is parsed below only to decide whether it
		// is usable.
		String data = share.getLocalDefaultData();

		String str_menu_def = "";
		// 获取推荐主菜单项数据
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		try {
			list = BackendApi.getInstance(context).paserHomeMenus(data);

			SDLog.i("info",
					"============NewsHomeMenus(新闻版推荐Menus)========="
							+ list.toString());

		} catch (SDException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An exception from parsing leaves list as the empty list created above. So a bad cache
		// and a cache with no menu items both fall back to the bundled news_main_info text. If
		// that read fails too, the result stays "".
		if (list == null || list.size() == 0) {
			try {
				InputStream in = context.getResources().openRawResource(
						R.raw.news_main_info);
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				in.close();

				str_menu_def = new String(buffer);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The returned value is the cached text, not the parsed list, so callers parse it
			// again.
			str_menu_def = data;
		}

		return str_menu_def;
	}

	/**
	 * Returns true only when "show_flag" equals "1"; any other value gives false. A missing key
	 * throws JSONException.
	 */
	public Boolean getShowFlag(String respon) throws JSONException {
		JSONObject js = new JSONObject(respon);
		boolean isshow = false;
		String showflag = js.getString("show_flag");
		if (showflag.equals("1")) {
			isshow = true;
		}
		return isshow;
	}

	// 获取新闻版推荐内容
	public void getNewsIndex(Fragment fragment, TVHttpResponseHandler handle) {

		String index_url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_get_news_index);
		JSONObject obj = new JSONObject();
		// The body is an empty JSON object, so the request carries no parameters.
		ApiUtil.doPost(context, fragment, index_url, obj, null, 20000, handle);

	}

	// 解析推荐页面的菜单
	public ArrayList<MenuItem> paserNewsHomeMenus(String data_backend)
			throws SDException, JSONException {
		JSONObject js = new JSONObject(data_backend);
		// Menu items come from the "funct" array. A missing key throws JSONException before Gson
		// runs.
		JSONArray jsa = js.getJSONArray("funct");
		String funcStr = jsa.toString();
		ArrayList<MenuItem> list = GsonUtil.fromJson(funcStr, new TypeToken<ArrayList<MenuItem>>() {
		}.getType());

		return list;

	}

	// 解析推荐页面的data_channel菜单
	public ArrayList<MenuItem> paserNewsUserHomeMenus(String data_backend)
			throws SDException, JSONException {
		// Unlike paserNewsHomeMenus, the whole input must itself be a JSON array of menu items.
		ArrayList<MenuItem> list = GsonUtil.fromJson(data_backend,
				new TypeToken<ArrayList<MenuItem>>() {
				}.getType());

		return list;

	}

	// 获取互动
	public void getHomeNewsInteraction(Fragment fragment,
			TVHttpResponseHandler handle) {

		String index_url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_get_news_interaction);
		JSONObject obj = new JSONObject();

		ApiUtil.doPost(context, fragment, index_url, obj, null, 20000, handle);

	}

	// 获取资讯内容，tid为空时使用"0"
	public void getInformation(Fragment fragment, TVHttpResponseHandler handle,
			String tid, String p) {
		String getInformation_url = ApiUtil.throughEffectiveHostNet(context,
				R.string.url_get_news_information);
		JSONObject obj = new JSONObject();
		// A null or empty tid becomes "0", so the server always receives a tid. p is sent as
		// given.
		if (StringUtil.isEmpty(tid)) {
			tid = "0";
		}
		try {
			obj.put("tid", tid);
			obj.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiUtil.doPost(context, fragment, getInformation_url, obj, null, 20000,
				handle);
	}

	// 解析头部标题
	public ArrayList<InformationTitleTopInFo> paserTitleTop(String data)
			throws SDException, JSONException {
		JSONObject js = new JSONObject(data);
		// "title_top" is read as text, then parsed as an array of InformationTitleTopInFo.
		String titletopStr = js.getString("title_top");
		ArrayList<InformationTitleTopInFo> mTitleTopList = GsonUtil.fromJson(
				titletopStr,
				new TypeToken<ArrayList<InformationTitleTopInFo>>() {
				}.getType());
		return mTitleTopList;
	}

	// 解析资讯内容列表
	public ArrayList<InformationInFo> paserInformationList(String informationStr)
			throws SDException {

		// Expects the input to be the bare JSON array of items, not a response object that wraps
		// it.
		ArrayList<InformationInFo> informationList = GsonUtil.fromJson(
				informationStr, new TypeToken<ArrayList<InformationInFo>>() {
				}.getType());

		return informationList;

	}

}
