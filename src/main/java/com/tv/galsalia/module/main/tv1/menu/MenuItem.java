/*
 * Plain data for one tv1 menu cell: drawable resource ids for the button background and the hot
 * and message badges, two flags for whether each badge shows, and a Fragment class. MenuItemView
 * reads the ids and flags; HomeMenuView's updateView(int, boolean, boolean) changes the flags in
 * place.
 */
package com.tv.galsalia.module.main.tv1.menu;

import android.support.v4.app.Fragment;

public class MenuItem {
	// src
	private int bg_src;
	private int hot_src;
	private int msg_src;
	// data
	private boolean is_hot;
	private boolean is_msg;
	/**
	 * Fragment class tied to this cell; none of the views in this package read it.
	 */
	private Class<? extends Fragment> clas;

	public int getBg_src() {
		return bg_src;
	}

	public void setBg_src(int bg_src) {
		this.bg_src = bg_src;
	}

	public int getHot_src() {
		return hot_src;
	}

	public void setHot_src(int hot_src) {
		this.hot_src = hot_src;
	}

	public int getMsg_src() {
		return msg_src;
	}

	public void setMsg_src(int msg_src) {
		this.msg_src = msg_src;
	}

	public boolean isIs_hot() {
		return is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	public boolean isIs_msg() {
		return is_msg;
	}

	public void setIs_msg(boolean is_msg) {
		this.is_msg = is_msg;
	}

	public Class<? extends Fragment> getClas() {
		return clas;
	}

	public void setClas(Class<? extends Fragment> clas) {
		this.clas = clas;
	}

	public MenuItem(int bg_src, int hot_src, int msg_src, boolean is_hot,
			boolean is_msg, Class<? extends Fragment> clas) {
		super();
		this.bg_src = bg_src;
		this.hot_src = hot_src;
		this.msg_src = msg_src;
		this.is_hot = is_hot;
		this.is_msg = is_msg;
		this.clas = clas;
	}

}
