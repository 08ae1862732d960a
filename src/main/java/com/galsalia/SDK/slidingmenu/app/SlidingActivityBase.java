package com.galsalia.SDK.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.slidingmenu.SlidingMenu;

/**
 * SlidingActivityBase.java 专门为SlidingActivity提供的接口
 * (避免继承Activity类，方便想要在其他Activity使用SlidingActivity中的方法)
 * 
 */
public interface SlidingActivityBase {

	/**
	 * 将指定view加入到SlideMenu中
	 * 
	 * @param id
	 *            布局文件id
	 */
	public void setBehindContentView(int id);

	/**
	 * 将指定view加入到SlideMenu中
	 * 
	 * @param v
	 *            view对象
	 * @param params
	 */
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	/**
	 * 将指定view加入到SlideMenu中
	 * 
	 * @param view
	 *            view对象
	 */
	public void setBehindContentView(View view);

	/**
	 * 获取SlidingMenu对象
	 * 
	 * @return SlidingMenu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * 滑出SlidingMenu
	 */
	public void showContent();

	/**
	 * 滑入左SlidingMenu
	 */
	public void showMenu();

	/**
	 * 滑入右SlidingMenu
	 */
	public void showSecondaryMenu();

	/**
	 * 切换显示SlidingMenu
	 */
	public void toggle();

	/**
	 * 设置ActionBar是否可用
	 * 
	 * @param enabled
	 */
	public void setSlidingActionBarEnabled(boolean enabled);
}
