/*
 * Holds fixed app settings, looks up the home fragment class by name and works out the bottom ad
 * height from the screen width.
 */
package com.tv.galsalia;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 不常改变的视点资讯的参数
 *
 */
public class ConfigTV {
	public static  final String CACHE_ROOT = "/TVYYL_KTTV/";
	public static final int UNIQUE_MAX_NUM = 5000;//唯一ID生成器的最大值，即循环上限
	public static final int SHARE_VERSION = 2;
	public static final int BAO_UPLOAD_IMG_MAX=9;
	public static final int BAO_UPLOAD_VIDIO_MAX=1;
	public static final float auto_scoll_text_speed=1.6f;
	public static final int START_PAGE_TIME = 3000;			//启动页停留时间
	public static final int AD_DEFAULT_STIME = 3*1000;		//广告默认停留时间
	public static final int GUESS_WORD_NEED_GOLD = 30;		//答案水深需要金币
	public final static int ysz_god_max_game_num = 11;		//整点神灯掷色子抽取随机整数最大值 1-11
	public final static int ysz_god_gold = 2;				//神灯掷色子获取金币
	public final static int insert_reward_msg = 100;		//插屏广告未调用广告返回的提示，传值使用
	
	/**
	 * 获取主页样式
	 * @return
	 */
	public static Class<? extends Fragment> getHomeFragment(){
		Class<? extends Fragment> fragment = null;
		try {
			// The class is loaded by name, so if it is missing the exception is caught and null is
			// returned.
			fragment = (Class<? extends Fragment>) Class.forName("com.tv.galsalia.module.main.TVHomeFragmet");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return fragment;
	}
	
	public static int getBottomAdHeight(Context context)
	{
		int screen_width = context.getResources().getDisplayMetrics().widthPixels;
		// Keeps a 512:160 aspect ratio. Example: a screen 1080 px wide gives 1080 * 160 / 512 =
		// 337.5, which truncates to 337.
		int height = (int) (screen_width*(160f/512));
		return height;
	}
}
