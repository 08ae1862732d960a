package com.tv.galsalia.module.surprise.bean;

/**
 * 有惊喜活动列表项
 */
public class SurpriseListItem {

	private String image;
	private String name;
	private String url;
	private String ishot;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getIshot() {
		return ishot;
	}
}
