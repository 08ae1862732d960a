package com.tv.galsalia.module.main.tv3NewsEdition.beans;

/**
 * 推荐页广告位：图片和链接
 */
public class adColumnInFo {

	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}
