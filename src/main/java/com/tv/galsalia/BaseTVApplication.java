/*
 * The concrete application: after the base setup it sets feature switches, stores the TV icon flag
 * and sizes the main and news menu items from the screen width. Menu-click, menu-icon and top-ad
 * callbacks are handed to utility classes.
 */
package com.tv.galsalia;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.galsalia.SDK.utils.Size;
import com.tv.galsalia.module.main.tv2.menu.MenuItem;
import com.tv.galsalia.module.main.tv2.topAD.TopAdItem;
import com.tv.galsalia.module.main.tv2.utils.MainOptions;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.utils.MenuJumpUtil;
import com.tv.galsalia.utils.TopADJumpUtil;
import com.tv.galsalia.utils.Util;
import com.tv.galsalia.utils.newFunctionOptions;

/**
 * 源码版本Application
 *
 */
public class BaseTVApplication extends TVApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// This runs after super.onCreate, so the false saved here replaces the true that the base
		// setup saves for the TV icon flag.
		init();
		initMainMenus();
		initNewFunction();
	}
	
	private void initNewFunction(){
		newFunctionOptions functionOptions = newFunctionOptions.getInstance(getApplicationContext());
		functionOptions.setOpenBaoSearch(true);
		functionOptions.setOpenContactUs(false);
		functionOptions.setOpenGGKItemDescription(true);
		functionOptions.setOpenAnswerImpactGateway(false);
	}
	
	private void init(){
		new ShareData(getApplicationContext()).saveShowTVIcon(false);
	}
	
	/**
	 * 设置一级菜单样式
	 */
	private void initMainMenus(){
		MainOptions mo = MainOptions.getInstance(getApplicationContext());
		mo.setShowMenu2Name(true);
		mo.setShowMenuName(true);
		mo.setShowMenuCirclePageIndicator(true);
		mo.setShowMenuLine(true);
		mo.setShowTV3UI(false);
		/**
		 * 一级菜单宽高:按屏幕宽度选定宽度的dp值，高度按宽高比例系数计算
		 */
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screens wider than 480 px use a base width of 90 dp, and others use 62 dp. The height is
		// the width divided by 1.3889, and the news height is the width divided by 1.4 or 1.3.
		// Example: 90 dp gives about 64.8 dp high and 64.3 dp for news, each converted to pixels
		// and truncated.
		int w = 0,h = 0,newsh=0;
		if(dm.widthPixels>480)
		{
			int wight  =90;
			w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,wight, dm);
			h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (wight/1.3889), dm);
			newsh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (wight/1.4), dm);
		}else
		{
			int wight  =62;
			w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,wight, dm);
			h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (wight/1.3889), dm);
			newsh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (wight/1.3), dm);
		}
		// Only screens narrower than 480 px get the 2 by 3 grid; a screen exactly 480 px wide
		// takes the 62 dp size but keeps the default grid.
		if(dm.widthPixels<480)
		{
			mo.setMainMenuRowAndColumn(2, 3);
		}
		Size size_munu = new Size(w, h);
		mo.setSize_munu(size_munu);
		mo.setShowNewsMenuLine(false);
		mo.setShowNewsMenuName(true);
		mo.setNews_size_munu(new Size(w, newsh));
	}
	
	@Override
	public void onMeunIitemSelected(Activity context,FragmentManager fManager,int pager, MenuItem item) {
		// Each override passes its arguments unchanged to a utility class.
		MenuJumpUtil.onMeunIitemSelected(context,fManager, pager,item);
	}

	@Override
	public int getMenuIconRes(String menuName,Context ctx) {
		return Util.getMenuIconRes(menuName,ctx);
	}

	@Override
	public void onTopADJump(Context context, Fragment fm,TopAdItem adItem) {
		TopADJumpUtil.onTopAdItemClick(context,fm,adItem);
	}
}
