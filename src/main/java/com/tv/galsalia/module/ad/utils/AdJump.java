/*
 * Decides whether to route through AdActivity before opening a screen. An ad is shown only when
 * one of its image URLs is already in the disk cache; otherwise a download is started for next
 * time and the destination opens directly. jumpAdTV1 picks one URL by target class through
 * getAdUrl, while jumpAdTV2 and the three-argument jumpDm take a URL list. The bundle keys written
 * here ("ad_url", "to_clas", "jump_type") are the ones AdFragment reads.
 */
package com.tv.galsalia.module.ad.utils;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.dm.android.DMOfferWall;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.ConfigAD;
import com.tv.galsalia.R;
import com.tv.galsalia.module.ad.AdActivity;
import com.tv.galsalia.module.ggk.GgkListActivity;
import com.tv.galsalia.module.main.MainActivity;
import com.tv.galsalia.module.yaojinbi.YaojinbiActivity;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.umeng.analytics.MobclickAgent;

public class AdJump {

	/**
	 * @param context
	 *            当前activity
	 * @param manager
	 * @param to_clas
	 *            要跳转页面的class
	 * @param isFinish
	 *            是否finish掉当前页面
	 * @param bundle
	 */
	public static void jumpAdTV1(Activity context, FragmentManager manager,
			Class<? extends FragmentActivity> to_clas, boolean isFinish, Bundle bundle) {
		// The URL depends on the target class.
		String url = getAdUrl(context, manager, to_clas);
		ImageLoader loader = ImageLoader.getInstance();
		File cache_file = DiscCacheUtil.findInCache(url, loader.getDiscCache());
		if (cache_file != null) {
			if (bundle == null)
				bundle = new Bundle();
			// Only this single URL is handed to the ad screen.
			bundle.putStringArray("ad_url", new String[] { url });
			bundle.putSerializable("to_clas", to_clas);
			Intent intent = new Intent(context, AdActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
			if (isFinish)
				context.finish();
		} else {
			loader.loadImage(url, ImageLoaderUtil.getDisplayImageOptions(true), null);
			// The image is not cached yet, so its download is queued and the target opens without
			// an ad.
			jumpClas(context, to_clas, isFinish, bundle);
		}
	}

	public static void jumpAdTV2(Activity context, String[] url,
			Class<? extends FragmentActivity> to_clas, boolean isFinish, Bundle bundle) {
		ImageLoader loader = ImageLoader.getInstance();
		// Stops at the first cached URL. Uncached URLs before it get their downloads started. The
		// whole array is still passed on, and AdFragment skips the uncached entries itself. For
		// example, with ["a", "b"] where only "b" is cached, "a" is queued and AdActivity receives
		// both.
		for (int i = 0; url != null && i < url.length; i++) {
			SDLog.i("info", "ad img  " + url[i]);
			File cache_file = DiscCacheUtil.findInCache(url[i], loader.getDiscCache());
			if (cache_file != null) {
				if (bundle == null)
					bundle = new Bundle();
				bundle.putStringArray("ad_url", url);
				bundle.putSerializable("to_clas", to_clas);
				Intent intent = new Intent(context, AdActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				if (isFinish)
					context.finish();
				return;
			} else {
				loader.loadImage(url[i], ImageLoaderUtil.getDisplayImageOptions(true), null);
			}
		}
		// This is reached when url is null or none of the URLs is cached.
		jumpClas(context, to_clas, isFinish, bundle);
	}

	private static void jumpClas(Activity context, Class<? extends FragmentActivity> to_clas,
			boolean isFinish, Bundle bundle) {
		// With no context or target, it returns without starting or finishing anything.
		if (context == null || to_clas == null)
			return;
		if (bundle == null)
			bundle = new Bundle();
		Intent intent = new Intent(context, to_clas);
		intent.putExtras(bundle);
		context.startActivity(intent);
		if (isFinish)
			context.finish();
	}

	private static String getAdUrl(Context context, FragmentManager manager,
			Class<? extends FragmentActivity> to_clas) {
		String url = "";
		// MainActivity and any class not listed keep the initial value.
		if (to_clas.equals(MainActivity.class)) {

		} else if (to_clas.equals(YaojinbiActivity.class)) {
			url = ConfigAD.getYaojinbiUrl(context);
		} else if (to_clas.equals(GgkListActivity.class)) {
			url = ConfigAD.getGgkUrl(context);
		}
		return url;
	}

	/**
	 * dm广告
	 */
	public static void jumpDm(Activity context, String[] url, boolean isFinish) {
		ImageLoader loader = ImageLoader.getInstance();
		for (int i = 0; url != null && i < url.length; i++) {
			SDLog.i("info", "ad img  " + url[i]);
			File cache_file = DiscCacheUtil.findInCache(url[i], loader.getDiscCache());
			if (cache_file != null) {
				Bundle bundle = new Bundle();
				bundle.putStringArray("ad_url", url);
				// No "to_clas" is set, since jump_type 1 makes AdFragment open the offer wall
				// instead of a target class.
				bundle.putInt("jump_type", 1);// 1 表示从splash没点击跳到广告后直接进入dm
				Intent intent = new Intent(context, AdActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				if (isFinish)
					context.finish();
				return;
			} else {
				loader.loadImage(url[i], ImageLoaderUtil.getDisplayImageOptions(true), null);
			}
		}
		// No image is cached, so the offer wall opens directly.
		jumpDm(context);
	}

	/**
	 * Records an analytics event, sets the offer wall user id to the dm_name string plus "_" plus
	 * the stored UUID, and then shows the wall.
	 */
	public static void jumpDm(Context context) {
		SDLog.e("info", "uuid:" + new UserDataUtils(context).getUUID());
		MobclickAgent.onEvent(context, context.getString(R.string.umeng_fragment_surprise_dm_offerwall));
		DMOfferWall.getInstance(context).setUserId(
				context.getString(R.string.dm_name) + "_" + new UserDataUtils(context).getUUID());
		DMOfferWall.getInstance(context).showOfferWall(context);
	}

}
