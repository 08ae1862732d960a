package com.tv.galsalia.module.user.coinchanged.bean;

import java.io.Serializable;

/**
 * 金币兑换记录
 */
public class CoinChangeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pid;
	private String name;
	private String imageurl;
	private String change;
	private String consume;
	private String buyuuid;
	private String flag;

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getChange() {
		return change;
	}

	public String getConsume() {
		return consume;
	}

	public String getBuyuuid() {
		return buyuuid;
	}

	public String getFlag() {
		return flag;
	}
}
