/*
 * Mutable data holder for a player: the image and bimage strings, name, coin count, uid, seqid and
 * w, each with a getter and a setter; the setters check nothing.
 */
package com.tv.galsalia.module.yaosaizi.bean;

public class Gamer {
	private String image;
	private String name;
	private int coin;
	private int uid;
	private String bimage;
	private String seqid;
	private String w;
	
	
	public String getW() {
		return w;
	}
	public void setW(String w) {
		this.w = w;
	}
	public String getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getBimage() {
		return bimage;
	}
	public void setBimage(String bimage) {
		this.bimage = bimage;
	}
	public String getSeqid() {
		return seqid;
	}
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	/**
	 * Assigns all seven fields in parameter order; image is first and bimage fifth, so swapping
	 * two string arguments still compiles.
	 */
	public Gamer(String image, String name, int coin, int uid, String bimage, String seqid, String w) {
		super();
		this.image = image;
		this.name = name;
		this.coin = coin;
		this.uid = uid;
		this.bimage = bimage;
		this.seqid = seqid;
		this.w = w;
	}
	/**
	 * Leaves the strings null and the numbers zero until setters fill them.
	 */
	public Gamer() {
		super();
	}
	
	
}
