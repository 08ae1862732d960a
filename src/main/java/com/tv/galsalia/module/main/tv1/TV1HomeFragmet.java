/*
 * Home screen fragment that inflates a layout holding a HomeMenuView, sets it up as a 3-row by
 * 4-column grid and forwards grid clicks to onMeunIitemSelected. onActivityCreated drives setup,
 * and the view lookup in init must come before initMenus because initMenus dereferences v_menus.
 */
package com.tv.galsalia.module.main.tv1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.main.HomeFragment;
import com.tv.galsalia.module.main.tv1.menu.HomeMenuView;
import com.tv.galsalia.module.main.tv1.menu.MenuItem;

import java.util.ArrayList;

public class TV1HomeFragmet extends HomeFragment {

	protected HomeMenuView v_menus;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_home);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the root element are not resolved
		// against container.
		View vRoot = inflater.inflate(R.layout.home_page_tv1, null);
		return vRoot;
	}

	// ----------------------------------------
	// setting
	private float top_text_speed = 3.0f;

	@Override
	protected float getAutoScorllSpeed() {
		return top_text_speed;
	}

	private int try_time = 5;

	@Override
	protected int getDataTryTime() {

		return try_time;
	}

	// -----------------------------------------
	// data
	private void initMenus() {
		// The list starts empty, so HomeMenuView makes all 12 cells invisible; the click callback
		// indexes this same list object.
		list_menu = new ArrayList<MenuItem>();

		v_menus.initView(3, 4, list_menu);
		v_menus.setOnItemClickListener(new HomeMenuView.OnItemCallBack() {

			@Override
			public synchronized void callBack(final int item) {
				onMeunIitemSelected(item, list_menu.get(item));
			}
		});
	}

	public void onMeunIitemSelected(int item, MenuItem menu) {
		if (!isHidden()) {
			Bundle b = new Bundle();
		}
	}

	// ---------------------------------------------------
	// override
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null here because onCreateView has already returned the root.
		init();
		initMenus();
	}

	private void init() {
		v_menus = (HomeMenuView) getView().findViewById(R.id.home_page_menus);
	}

}
