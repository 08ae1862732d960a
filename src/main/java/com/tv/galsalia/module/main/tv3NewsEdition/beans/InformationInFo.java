package com.tv.galsalia.module.main.tv3NewsEdition.beans;

import java.util.ArrayList;

/**
 * 资讯列表项：type 决定列表项样式，img 为图片地址列表
 */
public class InformationInFo {

	private String type;
	private String title;
	private String source;
	private String mago;
	private String news_url;
	private ArrayList<String> img;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String getMago() {
		return mago;
	}

	public String getNews_url() {
		return news_url;
	}

	public ArrayList<String> getImg() {
		return img;
	}
}
