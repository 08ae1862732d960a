package com.tv.galsalia.module.lookvideo.bean;

/**
 * 看视频首页的栏目：图片、地址、栏目编号和名称
 */
public class prolistInFo {

	private String image;
	private String url;
	private String idx;
	private String name;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getIdx() {
		return idx;
	}

	public String getName() {
		return name;
	}
}
