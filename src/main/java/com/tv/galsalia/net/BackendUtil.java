/*
 * Fetches a JSON configuration from a list of hosts, stores it, and preloads every image URL it
 * names into the ImageLoader cache. The class is a singleton that holds an application context.
 * getBackend(int, int) walks the host list from ShareData, moving to the next host after each
 * failure until its retry budget runs out. A response naming a new host is saved as the current
 * host, and any message it carries is posted as an error event. saveAD persists the raw response
 * before any getter runs, because every getter parses that stored string again on each call.
 */
package com.tv.galsalia.net;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.EventBusUtils;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.JSONUitls;
import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.eventbus.OnErrEvent;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendUtil {

	private Context context;
	private static BackendUtil backendUtil;
	private ImageLoader loader;
	private DisplayImageOptions options;
	protected static EventBusUtils eventBusUtils=new EventBusUtils();
	private BackendUtil(Context context) {
		this.context = context;
		loader = ImageLoader.getInstance();
		options = ImageLoaderUtil.getDisplayImageOptions(true);
	}

	/**
	 * Prefers the application context so the singleton does not keep an activity alive; once an
	 * instance exists, the context passed to later calls is ignored.
	 */
	public static BackendUtil getInstance(Context context) {
		if (backendUtil == null) {
			context = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			backendUtil = new BackendUtil(context);
		}
		return backendUtil;
	}
	
	/**
	 * Drops the shared instance, so the next getInstance builds a new one bound to whatever
	 * context it receives.
	 */
	public static void clear(){
		backendUtil=null;
	}
	
	/**
	 * An out-of-range url_item wraps to 0; with 3 hosts, url_item 3 uses index 0. Each failure
	 * retries with try_time-1 at index+1, so try_time 2 from index 0 tries hosts 0, 1 and 2, which
	 * is at most three requests.
	 */
	public void getBackend(final int try_time,final int url_item) {
		ShareData share = new ShareData(context);
		String[] urls = share.getHostsArray();
		final int url_index = url_item>=urls.length?0:url_item;
		String url_host = urls[url_index];
		
		BackendApi.getInstance(context).getBackend(null,url_host,
				new TVHttpResponseHandler() {
					@Override
					public void onSuccessDecrypt(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject obj = new JSONObject(responseString);
							String host = null;
							if(obj.has("host")){
								host = obj.getString("host");
							}
							ShareData share = new ShareData(context);
							// Clears the stored host error before anything else, so a message from
							// an earlier response does not survive a response that has none.
							share.saveHostErr("");
							if(StringUtil.isNotEmpty(host)){
								share.saveHostUrl(host);
								share.replaceTop(host);
								if(obj.has("message")){
									String msg = obj.getString("message");
									if(StringUtil.isNotEmpty(msg)){
										share.saveHostErr(msg);
										String title = StringUtil.getStringByID(context, R.string.error_title);
										OnErrEvent event = new OnErrEvent(msg, title);
										// The message is posted on Utils.eventBusForHostErr, with
										// the localized error_title string as the title.
										Utils.eventBusForHostErr.post(event);
									}
								}
								// Checked only when a non-empty host came back. A trimmed value of
								// "1" skips saving this response; the one-argument getBackend
								// instead fetches again from the host URL just saved, and that
								// response is stored.
								if(obj.has("adflag") && obj.getString("adflag").trim().equals("1")){
									getBackend(5);
									return;
								}
								
							}
							saveAD(responseString);
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure goes through the failure path, so it uses up one
							// retry and moves on to the next host.
							onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
						}

					}

					@Override
					public void onFailureDecrypt(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// At try_time 0 the chain stops: nothing is saved and no error is
						// reported.
						if (try_time > 0) {
							getBackend(try_time - 1,url_index+1);
						}
					}

				});
	}

	/**
	 * 下载广告
	 */
	private void getBackend(final int try_time) {
		// Fetches from the stored host URL and saves any successful reply as it is, without
		// checking host, message or adflag. Failures retry the same host, so try_time 5 allows up
		// to six requests.
		ShareData share = new ShareData(context);
		String host_url = share.getHostUrl();
		BackendApi.getInstance(context).getBackend(null,host_url,
				new TVHttpResponseHandler() {

					@Override
					public void onSuccessDecrypt(int statusCode, Header[] headers,
							String responseString) {
						saveAD(responseString);
					}

					@Override
					public void onFailureDecrypt(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (try_time > 0) {
							getBackend(try_time - 1);
						}
					}

				});
	}

	/**
	 * Stores the response first, because every getter called below reads the stored string rather
	 * than this argument. Each URL is then loaded with a null listener, only to fill the image
	 * cache.
	 */
	private void saveAD(String responseString) {
		ShareData share = new ShareData(context);
		share.saveBackend(responseString);
		String[] urls = getAdTop();
		int i = 0;
		while (urls != null && i < urls.length) {
			loader.loadImage(urls[i], options, null);
			i++;
		}

		// The YaoBox, day, night and background getters return "" when their key is absent, and
		// getAdBoot returns null; either value goes straight to loadImage.
		String url = getYaoBoxOpen();
		loader.loadImage(url, options, null);

		url = getYaoBoxClose();
		loader.loadImage(url, options, null);

		url = getAdBoot();
		loader.loadImage(url, options, null);

		url = getDay();
		loader.loadImage(url, options, null);
		url = getNight();
		loader.loadImage(url, options, null);

		url = getYybBackGround();
		loader.loadImage(url, options, null);

		// Visits each top-level menu item's flag images and one level of sub-items from getKey;
		// deeper levels are not visited.
		ArrayList<MenuItem> list = getTV2Menus();
		i = 0;
		while (list != null && i < list.size()) {
			MenuItem item = list.get(i);
			urls =item.getFlagimg_a();
			int j = 0;
			while (urls != null && j < urls.length) {
				loader.loadImage(urls[j], options, null);
				j++;
			}
			j=0;
			MenuItem[] submenu = item.getKey();
			while (submenu != null && j < submenu.length) {
				urls = submenu[j].getFlagimg_a();
				int k = 0;
				while (urls != null && k < urls.length) {
					loader.loadImage(urls[k], options, null);
					k++;
				}
				j++;
			}
			i++;
		}
		
		Vector<String> vec = getAdShop();
		if(vec != null){
			for(int index = 0;index < vec.size();index++) {
				String tmp = new StringBuilder().append(vec.elementAt(index)).toString();
				loader.loadImage(tmp, options, null);
			}
		}
		
		Vector<String> vecgoods = getGoodsShop();
		if(vecgoods != null){
			for(int index = 0;index < vecgoods.size();index++) {
				String tmp = new StringBuilder().append(vecgoods.elementAt(index)).toString();
				loader.loadImage(tmp, options, null);
			}
		}
		}
	

	/**
	 * Returns null when the stored string is not valid JSON or "adtopa" is missing or not an
	 * array. Otherwise each element is read as a string, so ["a","b"] gives a two-element array.
	 */
	public String[] getAdTop() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		try {
			JSONObject object = new JSONObject(str);
			JSONArray array = object.getJSONArray("adtopa");
			String[] ret = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				ret[i] = array.getString(i);
			}
			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Never returns null: bad JSON or a missing "adpicarray" gives an empty vector. Each element
	 * is turned into text with "" +, so a number 5 becomes "5".
	 */
	public Vector<String> getAdShop(){
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		Vector<String> hamp = new Vector<String>();
		try {
			JSONObject object = new JSONObject(str);
			JSONArray array = JSONUitls.getJSONArray(object, "adpicarray");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					String strTmp = "" + array.get(i);
					hamp.add(strTmp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hamp;
	}
	
	/**
	 * Works the same way as getAdShop, but reads the "goodsarray" key.
	 */
	public Vector<String> getGoodsShop(){
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		Vector<String> hamp = new Vector<String>();
		try {
			JSONObject object = new JSONObject(str);
			JSONArray array = JSONUitls.getJSONArray(object, "goodsarray");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					String strTmp = "" + array.get(i);
					hamp.add(strTmp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hamp;
	}

	/**
	 * Returns "" when "daya" is missing or the stored JSON cannot be parsed.
	 */
	public String getDay() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String ret = "";
		try {
			JSONObject object = new JSONObject(str);
			ret = JSONUitls.getString(object, "daya", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getNight() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String ret = "";
		try {
			JSONObject object = new JSONObject(str);
			ret = JSONUitls.getString(object, "nighta", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * First parses the stored response with BackendApi.paserHomeMenus. If that throws or yields an
	 * empty list, it parses the bundled raw resource main_menu instead. If that fallback also
	 * fails, the empty list is returned.
	 */
	public ArrayList<MenuItem> getTV2Menus() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		ArrayList<MenuItem> list = new ArrayList<MenuItem>();
		try {
			list = BackendApi.getInstance(context).paserHomeMenus(str);
			SDLog.i("info", "============HomeMenus========="+list.toString());
		} catch (SDException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null == list || list.size() == 0) {
			try {
				InputStream in = context.getResources().openRawResource(
						R.raw.main_menu);
				// Sizes the buffer from available(), reads it with a single read call, and decodes
				// the bytes with the platform default charset.
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				in.close();
				String str_menu_def = new String(buffer);
				SDLog.i("info", "str_menu_def   "+str_menu_def);
				list = BackendApi.getInstance(context).paserHomeMenus(
						str_menu_def);
			} catch (SDException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public String getYybBackGround() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String ret = "";
		try {
			JSONObject object = new JSONObject(str);
			ret = JSONUitls.getString(object, "adyaoindexa", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 3000 when "stime" is missing, is not an int, or the stored JSON cannot be parsed.
	 */
	public int getStime() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		int stime = 3000;
		try {
			JSONObject object = new JSONObject(str);
			stime = object.getInt("stime");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return stime;
	}

	/**
	 * Returns null, not "", when "adboot" is absent or parsing fails.
	 */
	public String getAdBoot() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String adboot = null;
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("adboot")) {
				adboot = object.getString("adboot");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return adboot;
	}

	/**
	 * Returns null when "apackages" is absent or the stored JSON cannot be parsed.
	 */
	public String getPackageName() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String pname = null;
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("apackages")) {
				pname = object.getString("apackages");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pname;
	}

	/**
	 * Returns null when "apage" is absent or the stored JSON cannot be parsed.
	 */
	public String getPackageActivity() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String activityname = null;
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("apage")) {
				activityname = object.getString("apage");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return activityname;
	}

	/**
	 * Returns null when "aurl" is absent or the stored JSON cannot be parsed.
	 */
	public String getApkDown() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String downurl = null;
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("aurl")) {
				downurl = object.getString("aurl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return downurl;
	}

	/**
	 * Returns "" when "adyaoa001" is absent; when found, the value is logged before it is
	 * returned.
	 */
	public String getYaoBoxOpen() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String adyaoa001 = "";
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("adyaoa001")) {
				adyaoa001 = object.getString("adyaoa001");
				SDLog.i("info", "open img "+adyaoa001);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return adyaoa001;
	}

	/**
	 * Works the same way as getYaoBoxOpen, but reads "adyaoa002".
	 */
	public String getYaoBoxClose() {
		ShareData share = new ShareData(context);
		String str = share.getBackend();
		String adyaoa002 = "";
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("adyaoa002")) {
				adyaoa002 = object.getString("adyaoa002");
				SDLog.i("info", "close img "+adyaoa002);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return adyaoa002;
	}

}
