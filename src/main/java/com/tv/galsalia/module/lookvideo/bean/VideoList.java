/*
 * Serializable bean describing one video entry: cover image, titles, play and like counts, URLs,
 * time, detail text and IDs. All values are kept as strings, and fields that are never set stay
 * null.
 */
package com.tv.galsalia.module.lookvideo.bean;

import java.io.Serializable;

public class VideoList implements Serializable{

	/**
	 * A fixed ID keeps serialized instances compatible for as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 8572393223568064143L;
	
	private String vimage;
	private String vtitle;
	private String vplaycount;
	private String goodcount;
	private String vurl;
	private String vurlios;
	private String vtime;
	private String detail;
	private String vid;
	private String p;
	private String title;

	/**
	 * title is separate from vtitle; each has its own getter and setter.
	 */
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVimage() {
		return vimage;
	}
	public void setVimage(String vimage) {
		this.vimage = vimage;
	}
	public String getVtitle() {
		return vtitle;
	}
	public void setVtitle(String vtitle) {
		this.vtitle = vtitle;
	}
	public String getVplaycount() {
		return vplaycount;
	}
	public void setVplaycount(String vplaycount) {
		this.vplaycount = vplaycount;
	}
	public String getGoodcount() {
		return goodcount;
	}
	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}
	public String getVurl() {
		return vurl;
	}
	public void setVurl(String vurl) {
		this.vurl = vurl;
	}
	public String getVurlios() {
		return vurlios;
	}
	public void setVurlios(String vurlios) {
		this.vurlios = vurlios;
	}
	public String getVtime() {
		return vtime;
	}
	public void setVtime(String vtime) {
		this.vtime = vtime;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getP() {
		return p;
	}
	public void setP(String p) {
		this.p = p;
	}
	/**
	 * Lists all eleven fields, including nulls, which helps with logging.
	 */
	@Override
	public String toString() {
		return "VideoList [vimage=" + vimage + ", vtitle=" + vtitle
				+ ", vplaycount=" + vplaycount + ", goodcount=" + goodcount
				+ ", vurl=" + vurl + ", vurlios=" + vurlios + ", vtime="
				+ vtime + ", detail=" + detail + ", vid=" + vid + ", p=" + p
				+ ", title=" + title + "]";
	}

	
}
