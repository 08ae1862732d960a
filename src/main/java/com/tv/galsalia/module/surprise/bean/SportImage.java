package com.tv.galsalia.module.surprise.bean;

/**
 * 往期活动项，由 HotSportJasonParser 逐项设置
 */
public class SportImage {

	private String image;
	private String name;
	private String url;
	private String idx;
	private String ishot;
	private String isaward;
	private String aid;
	private String ison;
	private String nmsg;
	private int coins;
	private String year;
	private String month;
	private String wqid;
	private long id;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public void setIsaward(String isaward) {
		this.isaward = isaward;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setIson(String ison) {
		this.ison = ison;
	}

	public void setNmsg(String nmsg) {
		this.nmsg = nmsg;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWqid() {
		return wqid;
	}

	public void setWqid(String wqid) {
		this.wqid = wqid;
	}

	public long getId() {
		return id;
	}
}
