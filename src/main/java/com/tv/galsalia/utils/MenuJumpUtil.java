/*
 * Routes a selected TV menu item to the screen or outside action it stands for.
 * onMeunIitemSelected first checks whether the item has child items. If it does, it opens
 * Menu2Activity with those children and the item's carousel ads. Otherwise it compares the trimmed
 * label string against fixed codes and prefixes in one if-else chain, where the first match wins.
 * Most branches fill a Bundle, sometimes merging in arguments from a web fragment's
 * createArguments, and pass it to AdJump.jumpAdTV2 with the item's flagimg_a array; many first
 * call LoginDialog.checkNoLoginShow, and a few start an Intent directly instead.
 */
package com.tv.galsalia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.tv.kuituntv.R;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.module.bao.ui.main.BfActivity;
import com.tv.galsalia.module.basketball.BasketBallActivity;
import com.tv.galsalia.module.ggk.GgkListActivity;
import com.tv.galsalia.module.leshanGGK.LeShanGgkListActivity;
import com.tv.galsalia.module.lookvideo.main.MainpageVideoActivity;
import com.tv.galsalia.module.main.tv2.Menu2Activity;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.saomiao.SaoMiaoActivity;
import com.tv.galsalia.module.shop.ShopListAcitivty;
import com.tv.galsalia.module.surprise.SurpriseListActivity;
import com.tv.galsalia.module.unique.UniqueActivity;
import com.tv.galsalia.module.web.WebBigBrandsActivity;
import com.tv.galsalia.module.web.WebBigBrandsFragment;
import com.tv.galsalia.module.web.WebDefActivity;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.web.WebNewsActivity;
import com.tv.galsalia.module.web.WebNewsFragment;
import com.tv.galsalia.module.web.WebNewsYaoShenActivity;
import com.tv.galsalia.module.yaojinbi.YaojinbiActivity;
import com.tv.galsalia.module.yaosaizi.version_1_8.YaosaiziMainActivity;
import com.tv.galsalia.module.yaoshen.ui.YaoshenMainActivity;
import com.tv.galsalia.net.ApiUtil;
import com.tv.galsalia.net.BackendUtil;
import com.tv.galsalia.view.LoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so callers need no instance and no state survives
 * between calls.
 */
public class MenuJumpUtil {
	public static void onBottomNavSelected(Activity context, FragmentManager manager, Class<?> classArray)
	{
	}
	/**
	 * Takes the activity used for launching and for string lookups, the FragmentManager handed
	 * only to LoginDialog, and the chosen item; whichTab is not read. Nothing is returned, and the
	 * effect is the screen started or the dialog shown. A label that matches no branch and does
	 * not begin with "20" or "21", for example "999", falls through the whole chain and does
	 * nothing.
	 */
	public static void onMeunIitemSelected(Activity context, FragmentManager manager, int whichTab,MenuItem menu)
	{
		// The item's flagimg_a array is passed unchanged as the second argument of every AdJump
		// call below, in both the submenu path and the label path.
		String[] url=menu.getFlagimg_a();
		// An item with at least one child is treated as a folder and its label is never examined;
		// a null or empty child array sends control to the label chain instead.
		if(menu.getKey()!=null&&menu.getKey().length>0)
		{
				// The child array is copied into an ArrayList because putSerializable needs a
				// Serializable value; the loop condition also tolerates a null array, which yields
				// an empty list.
				ArrayList<MenuItem> list=new ArrayList<MenuItem>();
				MenuItem[] menus=menu.getKey();
				for(int i=0;menus!=null&&i<menus.length;i++)
				{
					list.add(menus[i]);
				}
				ArrayList<MenuItem.AdMenuItem> list_ad=new ArrayList<MenuItem.AdMenuItem>();
				// A null carousel gives an empty list rather than a missing key, so list_ad is
				// always present in this bundle.
				MenuItem.AdMenuItem[] ads= menu.getCarousel();
				for(int i=0;ads!=null&&i<ads.length;i++)
				{
					list_ad.add(ads[i]);
				}
				// This bundle carries three keys: list_menu, list_ad and title, the last being the
				// item's display name.
				Bundle bundle = new Bundle();
				bundle.putSerializable("list_menu", list);
				bundle.putSerializable("list_ad",list_ad);
				bundle.putString("title", menu.getName());
				AdJump.jumpAdTV2(context, url, Menu2Activity.class, false, bundle);
		}else{			
		// Trimming means a label such as " 101 " still matches "101"; every equals and startsWith
		// test below compares against this trimmed value.
		String lable = menu.getLable().trim();
		// One bundle is shared by whichever branch runs: branches add their own extras, merge
		// fragment arguments into it with putAll, or pass it on empty.
		Bundle bundle = new Bundle();
		if (lable.equals("101")) { // 摇金币
			AdJump.jumpAdTV2(context, url, YaojinbiActivity.class, false, bundle);
		} else if (lable.equals("102")) { // 刮刮卡
			AdJump.jumpAdTV2(context, url, GgkListActivity.class, false, bundle); 
		} else if (lable.equals("103")) { // 扭蛋机 
			// Copies the carousel the same null-tolerant way as the submenu path and stores it
			// under list_ad for ShopListAcitivty.
			ArrayList<MenuItem.AdMenuItem> list_ad=new ArrayList<MenuItem.AdMenuItem>();
			MenuItem.AdMenuItem[] ads= menu.getCarousel();
			for(int i=0;ads!=null&&i<ads.length;i++)
			{
				list_ad.add(ads[i]);
			}
			bundle.putSerializable("list_ad",list_ad);
			AdJump.jumpAdTV2(context, url, ShopListAcitivty.class, false, bundle);
		} else if (lable.equals("104")) { // 惊喜百货
			// SurpriseListActivity receives a type string and a heading under sk_title. This
			// branch sends type "1" with the item's name, while labels "116", "1028" and "1029"
			// send "2", "3" and "4".
			bundle.putString("type", "1");
			bundle.putString("sk_title", menu.getName());  
			AdJump.jumpAdTV2(context, url, SurpriseListActivity.class, false, bundle); 
		} else if (lable.equals("105")) {
			// When checkNoLoginShow returns true, the empty block runs and nothing opens; only a
			// false result reaches the jump. The same guard precedes most of the branches below.
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{ //积分墙
				// The analytics event is recorded before AdJump.jumpDm, with a string resource as
				// the event id; jumpDm receives no target class and no bundle.
				MobclickAgent.onEvent(context, context.getString(com.tv.galsalia.R.string.dm_offerwall_showname));
				AdJump.jumpDm(context, url,false);	
			}
		}
		else if (lable.equals("106")) {//调查: no action
		}
		
		else if (lable.equals("10601")) {
			AdJump.jumpAdTV2(context, url, YaosaiziMainActivity.class, false, bundle);
		}
		
		else if (lable.equals("10602")) {//摇摇乐
			AdJump.jumpAdTV2(context, url, YaoshenMainActivity.class, false, bundle);
		}
		else if (lable.equals("10603")) { // 幸运特惠
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				AdJump.jumpAdTV2(context, url, UniqueActivity.class, false, bundle);
			}
		}
		else if (lable.equals("10604")) { // 篮球卡
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				AdJump.jumpAdTV2(context, url, BasketBallActivity.class, false, bundle);
			}
		}
		else if (lable.equals("10605")) { // 奀块
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context
						.getString(com.tv.galsalia.R.string.web_fangkuai);
				String main_url = menu.getUrl();
				// Unlike most web branches, this one takes the page address straight from the menu
				// item's url, and the fragment arguments are merged into the shared bundle before
				// the jump.
				Bundle b = WebDefFragment.createArguments(title, main_url, false, null, null, null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebDefActivity.class, false, bundle);
			}
		}
		
		else if (lable.equals("107")) {//美食汇
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context
						.getString(com.tv.galsalia.R.string.web_meishihui);
				// The address does not come from the menu item: ApiUtil.throughEffectiveHostNet is
				// given a string resource id, and its result becomes the page URL, as in most web
				// branches below.
				String main_url = ApiUtil.throughEffectiveHostNet(
						context,com.tv.galsalia.R.string.url_meishihui);
				// This branch passes a one-element key array and an empty share string with the
				// true flag. Branches 108 and 115 pass false with no keys, and 109 passes null
				// instead of the empty string.
				String[] keys = { "title"};
				Bundle b = WebNewsFragment.createArguments(title, main_url, true,
						keys, "");
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,
						bundle);
			}
		}
		else if (lable.equals("108")) {//i旅游
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context
						.getString(com.tv.galsalia.R.string.web_ilvyou);
				String main_url = ApiUtil.throughEffectiveHostNet(
						context,com.tv.galsalia.R.string.url_ilvyou);
				Bundle b = WebNewsFragment.createArguments(title, main_url, false,
						null, "");
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,
						bundle);
			}
		}
		else if (lable.equals("109")) {//e生活
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context
						.getString(com.tv.galsalia.R.string.web_eshenhuo);
				String main_url = ApiUtil.throughEffectiveHostNet(
						context,com.tv.galsalia.R.string.url_eshenhuo);
				Bundle b = WebNewsFragment.createArguments(title, main_url, false,
						null, null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,
						bundle);
			}
		}
		else if (lable.equals("110")) {//直播 -
			// Labels 110 and 117 both open MainpageVideoActivity with an empty bundle and no login
			// check.
			AdJump.jumpAdTV2(context, url, MainpageVideoActivity.class, false, bundle);
		}
		else if (lable.equals("111")) {//大品牌
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context.getString(R.string.dialog_login_text_no_login)), null, null)){
			}
			else{
				String title = context
						.getString(com.tv.galsalia.R.string.web_dapingpai);
				String main_url = ApiUtil.throughEffectiveHostNet(
						context,com.tv.galsalia.R.string.url_dapingpai);
				// WebBigBrandsFragment.createArguments takes four arguments, one fewer than the
				// WebNewsFragment form, and its result goes to WebBigBrandsActivity.
				Bundle b = WebBigBrandsFragment.createArguments(title, main_url, false,
						null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebBigBrandsActivity.class, false,
						bundle);
			}
		}
		else if (lable.equals("112")) {//邦富
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				AdJump.jumpAdTV2(context, url, BfActivity.class, false, bundle);
			}
		}
		else if (lable.equals("113")) {//彩票
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context.getString(com.tv.galsalia.R.string.web_caipiao);
				String main_url = ApiUtil.throughEffectiveHostNet(context,
						com.tv.galsalia.R.string.url_caipiao);
				Bundle b = WebDefFragment.createArguments(title, main_url, false, null, null, null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false, bundle);
			}
		}
		
		else if (lable.equals("114")) {//资讯
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context.getString(com.tv.galsalia.res.R.string.web_zixun);
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.res.R.string.url_kuaizixun);
				String[] keys = {"title"};
				// The default share text joins a fixed prefix and the app name with " | ", so for
				// an app name X it becomes "新闻 | X". Branches 118 and 1012 build the same text and
				// open the same resource URL.
				String str_share_def = "新闻"+" | "+context.getString(com.tv.galsalia.res.R.string.app_name);
				Bundle b = WebNewsFragment.createArguments(title, main_url, true, keys, str_share_def);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false, bundle);
			}
		}
		else if (lable.equals("1010")) {
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				// Unlike 114 and 118, the title here is the item's own name, and the address comes
				// from url_kuaizixun1 in the app's R class rather than the res module.
				String title = menu.getName();
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.R.string.url_kuaizixun1);
				String[] keys = {"title"};
				String str_share_def = "新闻"+" | "+context.getString(com.tv.galsalia.res.R.string.app_name);
				Bundle b = WebNewsFragment.createArguments(title, main_url, true, keys, str_share_def);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false, bundle);
			}
		}
		else if (lable.equals("115")) {//国学
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context.getString(com.tv.galsalia.R.string.web_guoxue);
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.R.string.url_guoxue);
				Bundle b = WebNewsFragment.createArguments(title, main_url, false,
						null, "");
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,
						bundle);
			}
		}
		else if (lable.equals("116")) { // 惊喜王国
			bundle.putString("type", "2");
			bundle.putString("sk_title", context.getString(R.string.king_head_title));
			AdJump.jumpAdTV2(context, url, SurpriseListActivity.class, false, bundle);
		}
		else if (lable.equals("117")) { // 视频直播  -
			AdJump.jumpAdTV2(context, url, MainpageVideoActivity.class, false, bundle);
		} else if (lable.equals("118")) { // 快资讯
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context.getString(com.tv.galsalia.res.R.string.web_zixun);
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.res.R.string.url_kuaizixun);
				String[] keys = {"title"};
				String str_share_def = "新闻"+" | "+context.getString(com.tv.galsalia.res.R.string.app_name);
				Bundle b = WebNewsFragment.createArguments(title, main_url, true, keys, str_share_def);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false, bundle);
			}
		}
		else if (lable.equals("121")) {//摇摇看
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				  String title = context.getString(com.tv.galsalia.R.string.web_yaoshen);
				  String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.R.string.url_webyaoshen_index);
				  // The key array here holds "t" instead of "title", and the result opens
				  // WebNewsYaoShenActivity rather than WebNewsActivity.
				  Bundle b = WebNewsFragment.createArguments(title, main_url, true,
				    new String[]{"t"}, "");
				  bundle.putAll(b);
				  AdJump.jumpAdTV2(context, url, WebNewsYaoShenActivity.class, false,
				    bundle);
			}
		}
		else if (lable.equals("1001")) {//乐山刮刮卡列表
			// Opens with no login check and an empty bundle.
			AdJump.jumpAdTV2(context, url, LeShanGgkListActivity.class, false, bundle);
		}
		else if (lable.equals("1013")) {//扫码购物
			// Utils.whetherStartTaoLeShanApp chooses between launching the other app and opening
			// its download address; neither path makes a login check.
			if (Utils.whetherStartTaoLeShanApp(context)) {
				// The package name from BackendUtil is preferred, and a null or empty value falls
				// back to the string resource, so "" never reaches getLaunchIntentForPackage.
				String packagename=BackendUtil.getInstance(context).getPackageName();
				if(packagename==null||packagename.equals(""))
				{
					packagename=context
							.getString(com.tv.galsalia.res.R.string.url_other_app_packagename);
				}
				SDLog.i("info", "activityname"+packagename);
				// PackageManager.getLaunchIntentForPackage returns the package's launcher intent,
				// or null when the package has none.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
				context.startActivity(intent);
			}else {
				// This branch fills the bundle, logs, and opens the download address.
				bundle.putString("title", "");
				// Uses the same order as the package name: the backend value wins, and null or ""
				// falls back to the resource URL.
				String downurl=BackendUtil.getInstance(context).getApkDown();
				if(downurl==null||downurl.equals(""))
				{
					downurl=context.getString(com.tv.galsalia.R.string.url_other_app_down);
				}
				bundle.putString("main_url",downurl);
				SDLog.i("info", "downurl==>"+downurl);
				// ACTION_VIEW with the parsed address lets the system pick a handler, so this path
				// bypasses AdJump entirely.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(downurl));
				context.startActivity(it);
			}
		}
		
		
		
		else if (lable.equals("1007")) {//皮皮疯疯卡
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = context
						.getString(com.tv.galsalia.R.string.web_game_ppffk);
				String main_url = ApiUtil.throughEffectiveHostNet(
						context,com.tv.galsalia.R.string.url_game_ppffk);
				Bundle b = WebDefFragment.createArguments(title, main_url, false, null, null, null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,
						bundle);
			}
		}
		else if(lable == null || lable.isEmpty()){
			
		}else if(lable.startsWith("20")){
			// Any remaining label starting with "20", for example "2005", opens the item's own url
			// in WebNewsActivity under the item's name, after the usual login check.
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				String title = menu.getName();
				String main_url = menu.getUrl();
				Bundle b = WebNewsFragment.createArguments(title, main_url, false,null, "");
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,bundle);
			}
		}else if(lable.startsWith("21")){
			// A label beginning with "21" opens the item's url outside the app, but only when the
			// trimmed url starts with "http", which covers both http and https. Any other url does
			// nothing, and this branch makes no login check.
			if(menu.getUrl().trim().startsWith("http")){
				Uri uri = Uri.parse(menu.getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
		}
		else if (lable.equals("122")) {//扫描
			// The exact codes from 122 onward are tested after the prefix branches. They are still
			// reachable because none of them begins with "20" or "21".
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){
			}
			else{
				AdJump.jumpAdTV2(context, url, SaoMiaoActivity.class, false,
						bundle);
			}
			
		}else if (lable.equals("123")) {//摇电钞
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){
			}
			else{
				String title = context.getString(com.tv.galsalia.R.string.web_yaodj);
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.R.string.url_yaodj);
				// Labels 123, 124 and 125 differ only in their title and URL resources; each
				// builds WebDefFragment arguments and opens WebNewsActivity.
				Bundle b = WebDefFragment.createArguments(title, main_url, false,null, null, null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,bundle);
			}
		}else if (lable.equals("124")) {//出售画
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){
			}
			else{
				String title = context.getString(com.tv.galsalia.R.string.web_csh);
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.R.string.url_csh);
				Bundle b = WebDefFragment.createArguments(title, main_url, false,null, null, null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,bundle);
			}
		}else if (lable.equals("125")) {//S袋优惠券
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){
			}
			else{
				String title = context.getString(com.tv.galsalia.R.string.web_tuangou);
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.R.string.url_tuangou);
				Bundle b = WebDefFragment.createArguments(title, main_url, false,null, null, null);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false,bundle);
			}
		}
		
		else if (lable.equals("1012")) {
			if (new LoginDialog(context).checkNoLoginShow(manager,
					new SpannableString(context
							.getString(R.string.dialog_login_text_no_login)), null, null)){}
			else{
				// Repeats branches 114 and 118 exactly: the same title, resource URL, key array
				// and share text.
				String title = context.getString(com.tv.galsalia.res.R.string.web_zixun);
				String main_url = ApiUtil.throughEffectiveHostNet(context,com.tv.galsalia.res.R.string.url_kuaizixun);
				String[] keys = {"title"};
				String str_share_def = "新闻"+" | "+context.getString(com.tv.galsalia.res.R.string.app_name);
				Bundle b = WebNewsFragment.createArguments(title, main_url, true, keys, str_share_def);
				bundle.putAll(b);
				AdJump.jumpAdTV2(context, url, WebNewsActivity.class, false, bundle);
			}
		}
		
		///////////////////////惊喜///////////////////
		else if (lable.equals("1028")) { // 惊喜
			// Sends type "3" with the item name as the heading; 1029 below is identical except
			// that it sends type "4".
			bundle.putString("type", "3");
			bundle.putString("sk_title", menu.getName());
			AdJump.jumpAdTV2(context, url, SurpriseListActivity.class, false, bundle);
		}
		
		else if (lable.equals("1029")) { // 惊喜
			bundle.putString("type", "4");
			bundle.putString("sk_title", menu.getName());
			AdJump.jumpAdTV2(context, url, SurpriseListActivity.class, false, bundle);
		}
		
		}
	}
}
