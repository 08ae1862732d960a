package com.tv.galsalia.module.main.tv3NewsEdition.beans;

/**
 * 新闻版底部导航项：标题、Fragment 类名和图标的 drawable 名
 */
public class NavBottomInFo {

	private String name;
	private String clasz;
	private String drawable;

	public String getName() {
		return name;
	}

	public String getClasz() {
		return clasz;
	}

	public String getDrawable() {
		return drawable;
	}
}
