package com.tv.galsalia.module.shop.bean;

/**
 * 金币商城列表项：type 由客户端设置，1 为商店，2 为商品
 */
public class ShopList_Item {

	private int type;
	private String url;
	private String adimg;
	private String pid;
	private String id;
	private String name;
	private String coin;
	private String image;
	private String img;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAdimg() {
		return adimg;
	}

	public String getPid() {
		return pid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCoin() {
		return coin;
	}

	public String getImage() {
		return image;
	}

	public String getImg() {
		return img;
	}
}
