/*
 * The base application: on start it sets up push messaging, logging, image loading, cache folders,
 * stored switches, analytics, an offer wall, location and video keys. After that it migrates old
 * user data and old shared data. Subclasses supply the handling for menu clicks, menu icons and
 * top-ad jumps.
 */
package com.tv.galsalia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.dm.android.DMOfferWall;
import cn.jpush.android.api.JPushInterface;

import com.baidu.cyberplayer.core.BVideoView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.BaiduLocsUitls;
import com.tv.galsalia.utils.CacheUtils;
import com.tv.galsalia.utils.Config;
import com.umeng.analytics.MobclickAgent;

/**
 * 视点SDK初始化设置项
 *
 */
public abstract class TVApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		init();
		// The old-to-new checks run after init, and a subclass that calls super.onCreate gets all
		// of this setup before its own code runs.
		new UserDataUtils(this).checkOldToNew();
		new ShareData(this).checkOldToNew();
	}
	
	private void init(){
		Config.initSkey();
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志(Jpush)
		JPushInterface.init(getApplicationContext()); 			// 初始化 JPush(Jpush)
		SDLog.setDebugLog(true);			//设置日志打印状态
		initImageLoader(getApplicationContext());
		// Saves the TV icon flag as true; a subclass may overwrite it after super.onCreate
		// returns.
		new ShareData(getApplicationContext()).saveShowTVIcon(true);
		CacheUtils.initDir();
		ShareData sd = new ShareData(getApplicationContext());
		sd.saveYjbVibrator(true);		//摇一摇开关同步
		sd.saveControlMediaVoice(true); //视频或音频播放设置静音
		//关闭友盟默认的Activity页面时长统计
		MobclickAgent.openActivityDurationTrack(false);
		DMOfferWall.init(this, getString(R.string.dm_offerwall_key));//多盟墙初始化
		BaiduLocsUitls.startLocation(getApplicationContext());//初始化定位的
		BVideoView.setAKSK(getString(R.string.baidu_bervideo_ak), getString(R.string.baidu_bervideo_sk));//初始化BaiduBeervideo的ak sk
	}
	
	/**
	 * 初始化ImageLoader-
	 */
	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		// Uses up to 3 loader threads below normal priority and serves the newest requests first.
		// The memory cache holds images weakly and keeps one size per image. The disk cache is
		// capped at 50 MB or 100 files, with MD5-hashed file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.build();
		// This must run before any use of ImageLoader; the method is public and static, so other
		// code can call it with its own context.
		ImageLoader.getInstance().init(config);
	}
	
	
	/**
	 * 一级菜单点击回调
	 */
	public abstract void onMeunIitemSelected(Activity context,FragmentManager fManager,int pager,MenuItem item);

	/**
	 * 菜单图标获取
	 * @param menuName
	 * @return
	 */
	public abstract int getMenuIconRes(String menuName,Context ctx);

	/**
	 * 头部滚动广告点击回调
	 * @param item
	 */
	public abstract void onTopADJump(Context ctx,Fragment fm,TopAdItem item);
}
