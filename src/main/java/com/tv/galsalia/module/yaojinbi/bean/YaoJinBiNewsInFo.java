/*
 * Serializable holder for the home page's three scrolling top messages and its ad list, with
 * getters, setters and a toString for logging.
 */
package com.tv.galsalia.module.yaojinbi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 摇金币首页头部滚动消息和广告列表项载体			主页实体类
 *
 */

public class YaoJinBiNewsInFo implements Serializable{
	private static final long serialVersionUID = 2889681253724840261L;
	private String top_msg1;
	private String top_msg2;
	private String top_msg3;
	/**
	 * Each ad is a raw HashMap with no key or value types, so readers must cast its entries. The
	 * list is stored and returned by reference, not copied.
	 */
	private ArrayList<HashMap> ad;
	
	
	public String getTop_msg1() {
		return top_msg1;
	}
	public void setTop_msg1(String top_msg1) {
		this.top_msg1 = top_msg1;
	}
	public String getTop_msg2() {
		return top_msg2;
	}
	public void setTop_msg2(String top_msg2) {
		this.top_msg2 = top_msg2;
	}
	public String getTop_msg3() {
		return top_msg3;
	}
	public void setTop_msg3(String top_msg3) {
		this.top_msg3 = top_msg3;
	}
	
	public ArrayList<HashMap> getAd() {
		return ad;
	}
	public void setAd(ArrayList<HashMap> ad) {
		this.ad = ad;
	}
	@Override
	public String toString() {
		return "JudgeNewsInFo [top_msg1=" + top_msg1 + ", top_msg2="
				+ top_msg2 + ", top_msg3=" + top_msg3
				+ ", ad=" + ad +"]";
	}
}
