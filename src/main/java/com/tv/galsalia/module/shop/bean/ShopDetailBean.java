package com.tv.galsalia.module.shop.bean;

/**
 * 商品详情
 */
public class ShopDetailBean {

	private String img_url;
	private String name;
	private String coin;
	private String lastnum;
	private String web_url;
	private String show;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getLastnum() {
		return lastnum;
	}

	public void setLastnum(String lastnum) {
		this.lastnum = lastnum;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}
}
