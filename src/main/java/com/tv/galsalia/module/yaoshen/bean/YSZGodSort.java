/*
 * Holds one ranking entry, with a numeric id, an image address and string fields for the displayed
 * figures. Gson fills it from JSON: @SerializedName maps the keys "id" and "image" onto uid and
 * img_url, and every other field is read under its own name.
 */
package com.tv.galsalia.module.yaoshen.bean;

import com.google.gson.annotations.SerializedName;

public class YSZGodSort {

	@SerializedName(value = "id")
	private int uid;
	@SerializedName(value = "image")
	private String img_url;				// 图像
	private String name;				// 用户昵称
	private String rate;				// 成功率
	/**
	 * Counts and rates are kept as strings, so they are shown as received and not parsed.
	 */
	private String vnum;				// 胜利次数
	private String num;					// 打榜次数
	private String k;					// 排名
	private String vtime;				// 连胜次数
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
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
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getVnum() {
		return vnum;
	}
	public void setVnum(String vnum) {
		this.vnum = vnum;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getK() {
		return k;
	}
	public void setK(String k) {
		this.k = k;
	}
	public String getVtime() {
		return vtime;
	}
	public void setVtime(String vtime) {
		this.vtime = vtime;
	}
	public YSZGodSort(int uid, String img_url, String name, String rate,
			String vnum, String num, String k, String vtime) {
		super();
		this.uid = uid;
		this.img_url = img_url;
		this.name = name;
		this.rate = rate;
		this.vnum = vnum;
		this.num = num;
		this.k = k;
		this.vtime = vtime;
	}
	/**
	 * Gson calls this no-argument constructor when it builds instances from JSON.
	 */
	public YSZGodSort() {
		super();
	}
	
}
