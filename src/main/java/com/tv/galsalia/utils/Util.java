/*
 * Looks up the drawable resource id for a menu button icon from a label code string.
 * getMenuIconRes trims the label and compares it with a fixed list of codes. On a match it finds
 * the drawable by name at run time through Resources.getIdentifier, using the package name held in
 * the package_name string resource. An empty label, or a code not in the list, yields 0 instead of
 * a valid id.
 */
package com.tv.galsalia.utils;

import android.content.Context;

import com.galsalia.SDK.utils.SDLog;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.res.R;

public class Util {
	
	/**
	 * Returns the drawable id for the given code, or 0. Each branch compares the trimmed label
	 * with equals, so surrounding spaces are ignored but the match is otherwise exact: " 103 "
	 * selects main_btn_shop, while "0103" matches nothing and leaves res at 0. No two branches
	 * test the same code, so their order does not change the result.
	 */
	public static int getMenuIconRes(String lable,Context context) {
		// Starts at 0 so that an unmatched code reaches the return with no icon.
		int res=0;
		if (StringUtil.isEmpty(lable)) {
			res = 0;
		}else {
			// lable.trim() is recomputed in every test, and the chain is walked from the top on
			// each call, so a late code such as 1029 is compared against every earlier code before
			// it matches.
			if (lable.trim().equals("101")) {// 摇奖金币
				// getIdentifier searches the drawable type of the package named by the
				// package_name resource. It returns 0 when no drawable of that name exists there,
				// so a missing image also ends as 0 rather than as an exception.
				res = context.getResources().getIdentifier("main_btn_yaojinbi", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("102") || lable.trim().equals("1001")){// 刮刮卡
				res = context.getResources().getIdentifier("main_btn_ggk", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("103")){// 积分商城
				res = context.getResources().getIdentifier("main_btn_shop", "drawable",context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("104")){// 有奖系
				res = context.getResources().getIdentifier("main_btn_youjinxi", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("105")){// 赚经币
				res = context.getResources().getIdentifier("main_btn_zhuanjingbi", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("106")){// 乐游戏
				res = context.getResources().getIdentifier("main_btn_leyouxi", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("10601")){//摇色子
				res = context.getResources().getIdentifier("main_btn_yaosaizi", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("10602")){//摇摇乐
				res = context.getResources().getIdentifier("main_btn_yaoshen", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("10603")){//怪兽先生
				res = context.getResources().getIdentifier("main_btn_unique", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("10604")){//另一半
				res = context.getResources().getIdentifier("main_btn_guess_blue", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("10605")){//摇方块
				res = context.getResources().getIdentifier("main_btn_fangkuai", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("107")){// 美食汇
				res = context.getResources().getIdentifier("main_btn_meishihui", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("108")){// 爱旅游
				res = context.getResources().getIdentifier("main_btn_ilvyou", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("109")){// e生活
				res = context.getResources().getIdentifier("main_btn_eshenhuo", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("110")){// 视频通
				res = context.getResources().getIdentifier("main_btn_video", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("111")){// 大屏拍
				res = context.getResources().getIdentifier("main_btn_dapingpai", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("112")){// 爆
				res = context.getResources().getIdentifier("main_btn_bao", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("113")){// 彩票
				res = context.getResources().getIdentifier("main_btn_caipiao", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("114") || lable.trim().equals("1010")){// 快资讯、爽翻天
				res = context.getResources().getIdentifier("main_btn_kuaizixun", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("115")){// 国学
				res = context.getResources().getIdentifier("main_btn_guoxue", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("116")){// 天天刮刮乐（活动系列）
				res = context.getResources().getIdentifier("main_btn_kingactive", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("120")){// 首页新图标
				res = context.getResources().getIdentifier("main_btn_wincoin", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("119")){// 首页新图标
				res = context.getResources().getIdentifier("main_btn_hotactive", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("117")){// 首页新图标   视频窗
				res = context.getResources().getIdentifier("main_btn_videowindos", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("118")){// 首页新图标
				res = context.getResources().getIdentifier("main_btn_dayshop", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("123")){// 摇点金币
				res = context.getResources().getIdentifier("main_btn_yaodj", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("121")){// 摇神
				res = context.getResources().getIdentifier("main_btn_yaoshen", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("122")){// 魔术云梯
				res = context.getResources().getIdentifier("main_btn_msyl", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("124")){// 猜商品
				res = context.getResources().getIdentifier("main_btn_csh", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("125")){
				res = context.getResources().getIdentifier("main_btn_tuangou", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("1002")){
				res = context.getResources().getIdentifier("main_btn_serveyou", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("1000")){// 首页     本地-精彩节目
				res = context.getResources().getIdentifier("main_btn_wonderfulprogram", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("1004")){// 首页    本地-县域风采
				res = context.getResources().getIdentifier("main_btn_countystyle", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("1005")){// 首页      本地-行业之星
				res = context.getResources().getIdentifier("main_btn_industrystar", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("1003")){// 首页     本地-吐露山    
				res = context.getResources().getIdentifier("main_btn_tls", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("1007")){// 首页   本地-PPF粉抠
				res = context.getResources().getIdentifier("main_btn_ppffk", "drawable", context.getResources().getString(R.string.package_name));
			}else if(lable.trim().equals("1028")){// 首页    分享宝
				res = context.getResources().getIdentifier("main_btn_fxb", "drawable", context.getResources().getString(R.string.package_name));
			}
			else if(lable.trim().equals("1029")){
				res = context.getResources().getIdentifier("main_btn_ztc", "drawable", context.getResources().getString(R.string.package_name));
			}
			// Runs only for non-empty labels. A logged id of 0 means either no branch matched or
			// the matched drawable name was not found.
			SDLog.i("info", "res id "+res);
		}
		return res;
	}

}
