/*
 * Backs the coin shop. Request methods post page numbers, product ids and exchange parameters to
 * URLs from string resources. Parse methods turn responses into list items, a detail bean or an
 * exchange result. List parsing resolves relative item links against the response's "mainurl". For
 * the shop list, shops and products are merged into one list tagged by type. getShopChange also
 * places an MD5 sign, built from uid, pid, cnum and a fixed ac value, beside the parameters. A
 * single lazily created instance keeps the application context, used for requests and for reading
 * the user id.
 */
package com.tv.galsalia.net;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.galsalia.SDK.utils.GsonUtil;
import com.galsalia.SDK.utils.MD5;
import com.galsalia.SDK.utils.exception.SDException;
import com.tv.galsalia.R;
import com.tv.galsalia.module.shop.bean.ShopChangeBean;
import com.tv.galsalia.module.shop.bean.ShopDetailBean;
import com.tv.galsalia.module.shop.bean.ShopList_Item;
import com.tv.galsalia.module.shop.bean.StoreListItem;
import com.tv.galsalia.sharedata.UserDataUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListApi {

	private static ShopListApi api;

	private Context context;

	private ShopListApi(Context context) {
		this.context = context;
	}

	/**
	 * The first call fixes the instance and its context; later context arguments are ignored.
	 */
	public static ShopListApi getInstance(Context context) {
		if (api == null) {
			// 优先使用applicationContext
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			api = new ShopListApi(context);
		}
		return api;
	}

	/**
	 * 取得商品列表分页参数
	 * @param str
	 * @return
	 */
	public int parseGoodsPage(String str) {
		
		// Defaults to page 1 when "p" is missing or the text is not JSON. A present value is
		// returned as is, including 0.
		int ret = 1;
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.has("p")) {
				ret = obj.getInt("p");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ret = 1;
		}
		return ret;
	}
	/**
	 * 获取商店列表
	 * @param fragment
	 * @param p
	 * @param callBack
	 */
	public void getShopList(Fragment fragment,String p,TVHttpResponseHandler callBack){
		String newnotice_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_shopmain_list);
		JSONObject obj=new JSONObject();
		try {
			obj.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, newnotice_url, obj, null,callBack);
		
	}
	//商店列表解析
	public ArrayList<ShopList_Item> parseShopList(String data)throws SDException, JSONException{
		JSONObject js = new JSONObject(data);
		// "mainurl" is required even when both lists are absent; without it getString throws
		// JSONException.
		String main_url = js.getString("mainurl");
		// Stays null when "shop" is absent. If "product" is also absent, the method returns null.
		ArrayList<ShopList_Item> shoplist =null;
		if (js.has("shop")) {
			shoplist = GsonUtil.fromJson(js.getString("shop"),
					new TypeToken<ArrayList<ShopList_Item>>() {
					}.getType());
			for (int i = 0; i < shoplist.size(); i++) {
				ShopList_Item item = shoplist.get(i);
				// Shops are tagged type 1 and products type 2. The merged list keeps shops first
				// and lets callers tell the two apart.
				item.setType(1);
				String url = item.getUrl();
				if (url != null && url.indexOf("http://") == -1) {
					item.setUrl(main_url + url);
				}
				shoplist.set(i, item);
			}
		}
			
			if (js.has("product")){
			ArrayList<ShopList_Item> productList = GsonUtil.fromJson(js.getString("product"),
					new TypeToken<ArrayList<ShopList_Item>>() {
					}.getType());
			
			for (int i = 0; i < productList.size(); i++) {
				ShopList_Item item = productList.get(i);
				item.setType(2);
				// The same object is stored back, so the url change made after this line still
				// reaches the list.
				productList.set(i, item);
				String url = item.getUrl();
				if (url != null && url.indexOf("http://") == -1) {
					item.setUrl(main_url + url);
				}
			}
			// A response with products but no "shop" still produces a list.
			if (shoplist == null) {
				shoplist = new ArrayList<ShopList_Item>();
			}
			shoplist.addAll(productList);
	}
			return shoplist;
	}
	
	public void getShopDetail(Fragment fragment,String pid,TVHttpResponseHandler callBack){
		String detail_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_coinchange_detail);
		JSONObject obj=new JSONObject();
		try {
			obj.put("pid", pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, detail_url, obj, null,callBack);
	}
	/**
	 * 商品详情解析类
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public ShopDetailBean parseShopDetail(String data)throws  JSONException{
		// Fields absent from the response stay unset on the bean instead of causing an exception.
		// "stock" maps to lastnum, "image" to img_url and "url" to web_url.
		ShopDetailBean details=new ShopDetailBean();
		JSONObject js = new JSONObject(data);
		if(js.has("image")){
			details.setImg_url(js.getString("image"));
			}
		if(js.has("name")){
		details.setName(js.getString("name"));
			}
		if(js.has("coin")){
		details.setCoin(js.getString("coin"));
			}
		if(js.has("stock")){
		details.setLastnum(js.getString("stock"));
			}
		if(js.has("url")){
		details.setWeb_url(js.getString("url"));
			}
		if(js.has("show")){
		details.setShow(js.getString("show"));
			}
		return details;
	}
	
	/**
	 * <li>请求参数:pid，cnum，key，sign</li>
	MD5校验串（生成规范）:
	字段顺序：uid,pid,cnum,ac
	md5字符串示例：uid参数为1,pid参数为2,cnum参数为3
	uid=1pid=2cnum=3ac=<密钥>
	 * @param fragment
	 * @param pid
	 * @param cnum
	 * @param key
	 * @param callBack
	 */
	public void getShopChange(Fragment fragment,String pid,String cnum,String key,TVHttpResponseHandler callBack){
		String change_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_shopmain_change);
		JSONObject obj=new JSONObject();
		try {
			obj.put("pid", pid);
			obj.put("cnum", cnum);
			obj.put("key", key);
			// uid comes from the stored user data and is used only in the sign; it is not put into
			// the body.
			UserDataUtils ud = new UserDataUtils(context);
			String uid = ud.getUid();
			String ac="YOUR_SIGN_SECRET";
			// The order uid, pid, cnum, ac and the lack of separators between pairs must stay as
			// they are, because any change produces a different MD5.
			String signid = "uid=" + uid + "pid="+ pid + "cnum="+cnum+"ac="+ac;
			String sign = MD5.getMD5(signid);
			obj.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, change_url, obj, null,callBack);
	}
	/**
	 * 兑换结果解析
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	public ShopChangeBean parseChange(String data) throws JSONException{
		ShopChangeBean bean=new ShopChangeBean();
		try {
			// A Gson failure is caught and logged, and the empty bean created above is returned
			// instead.
			bean = GsonUtil.fromJson(data,new TypeToken<ShopChangeBean>() {
			}.getType());
			MD5.getMD5(data);
		} catch (SDException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public void getStoreList(Fragment fragment,String p,String id,TVHttpResponseHandler callBack){
		String newnotice_url=ApiUtil.throughEffectiveHostNet(context, R.string.url_storemain_list);
		JSONObject obj=new JSONObject();
		try {
			obj.put("p", p);
			obj.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiUtil.doPost(context, fragment, newnotice_url, obj, null,callBack);
		
	}
	public ArrayList<StoreListItem> parseStoreList(String data)throws SDException, JSONException{
		JSONObject js = new JSONObject(data);
		String main_url = js.getString("mainurl");
		// Starts empty, so a response without "product" returns an empty list rather than null,
		// unlike parseShopList.
		ArrayList<StoreListItem> storelist =new ArrayList<StoreListItem>();
		
		if (js.has("product")){
			storelist = GsonUtil.fromJson(js.getString("product"),
					new TypeToken<ArrayList<StoreListItem>>() {
					}.getType());
			
			for (int i = 0; i < storelist.size(); i++) {
				StoreListItem item = storelist.get(i);
				storelist.set(i, item);
				String url = item.getUrl();
				// Same relative-link rule as parseShopList, but no type is set on store items.
				if (url != null && url.indexOf("http://") == -1) {
					item.setUrl(main_url + url);
				}
			}
	}
			return storelist;
	}
}
