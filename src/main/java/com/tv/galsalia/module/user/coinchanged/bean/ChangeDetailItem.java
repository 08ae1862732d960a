package com.tv.galsalia.module.user.coinchanged.bean;

/**
 * 兑换商品详情
 */
public class ChangeDetailItem {

	private String name;
	private String img_url;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
