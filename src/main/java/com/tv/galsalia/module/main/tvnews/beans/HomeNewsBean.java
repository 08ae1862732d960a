package com.tv.galsalia.module.main.tvnews.beans;

/**
 * 新闻列表项：标题、时间和图片
 */
public class HomeNewsBean {

	private String title;
	private String dtime;
	private String img;

	public String getTitle() {
		return title;
	}

	public String getDtime() {
		return dtime;
	}

	public String getImg() {
		return img;
	}
}
