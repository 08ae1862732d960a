package com.tv.galsalia.module.user.activechange.bean;

import java.io.Serializable;

/**
 * 活动兑换记录
 */
public class ActiveChangeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String imageurl;
	private String change;
	private String consume;
	private String buyuuid;
	private String flag;
	private String url;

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

	public String getUrl() {
		return url;
	}
}
