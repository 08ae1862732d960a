package com.galsalia.SDK.slidingmenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.galsalia.SDK.slidingmenu.SlidingMenu;

/**
 * 带侧滑菜单的 FragmentActivity：setContentView 的内容放在 SlidingMenu 的上层，
 * setBehindContentView 的菜单放在下层，SlidingMenu 本身是窗口的内容视图。
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/** 第一次放入内容或菜单时把 SlidingMenu 设为窗口的内容 */
	private void attach() {
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		attach();
		mSlidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		setContentView(view);
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, mSlidingMenu, false));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		setBehindContentView(v);
	}

	@Override
	public void setBehindContentView(View view) {
		attach();
		mSlidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/** 没有右侧菜单（项目里没有设置右菜单的地方），所以只是收起左菜单、显示内容 */
	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showContent();
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	/**
	 * 菜单和内容放在窗口内容区里，标题栏（ActionBar）不随内容滑动；
	 * 只支持 false（项目里没有调用）。
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
		if (enabled) {
			throw new UnsupportedOperationException("the action bar does not slide");
		}
	}
}
