package com.tv.galsalia.module.shop.bean;

/**
 * 商店的商品列表项
 */
public class StoreListItem {

	private String url;
	private String pid;
	private String adimg;
	private String coin;
	private String image;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPid() {
		return pid;
	}

	public String getAdimg() {
		return adimg;
	}

	public String getCoin() {
		return coin;
	}

	public String getImage() {
		return image;
	}
}
