/*
 * Serializable record of a post with mostly string fields. It is filled either through the
 * all-field constructor or through setters after the no-argument constructor. id, f, fc and re
 * have getters but no setters, so after construction they keep whatever the constructor gave them.
 * Counts such as u, d and co are held as strings, and the image list as a string array.
 */
package com.tv.galsalia.module.bao.beans;

import java.io.Serializable;

/**
 * 报料：title 为发布者昵称，a 为语音地址(无语音为空串)，u/d 为赞/踩数，co 为评论数
 */
public class BaoInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String time;
	private String a;
	private String content;
	private String u;
	private String d;
	private String userid;
	private String userimg;
	private String co;
	/**
	 * The array is stored and returned as the same reference, so changes through getImg show in
	 * this object.
	 */
	private String[] img;
	/**
	 * The only numeric field; with the no-argument constructor it stays 0.
	 */
	private int f;
	private String gold;
	private String fc;
	private String re;
	private String location;// 上传时的位置

	public BaoInfo() {
	}

	/**
	 * Arguments are assigned to the fields in declaration order, so callers must pass them in that
	 * exact order.
	 */
	public BaoInfo(String id, String title, String time, String a,
			String content, String u, String d, String userid, String userimg,
			String co, String[] img, int f, String gold, String fc, String re,
			String location) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.a = a;
		this.content = content;
		this.u = u;
		this.d = d;
		this.userid = userid;
		this.userimg = userimg;
		this.co = co;
		this.img = img;
		this.f = f;
		this.gold = gold;
		this.fc = fc;
		this.re = re;
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getCo() {
		return co;
	}

	public void setCo(String co) {
		this.co = co;
	}

	public String[] getImg() {
		return img;
	}

	public void setImg(String[] img) {
		this.img = img;
	}

	public int getF() {
		return f;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getFc() {
		return fc;
	}

	public String getRe() {
		return re;
	}
}
