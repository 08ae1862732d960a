/*
 * Mutable holder of four strings (a download flag, an image and two download URLs). Each getter
 * and setter stores or returns its value unchanged with no validation, so any field reads as null
 * until it is set.
 */
package com.tv.galsalia.module.shop.bean;

public class ShopAdBean {
	/**
	 * Kept as a String, not a boolean, and never parsed here, so callers decide what its values
	 * mean.
	 */
	private String  download_flag;
	private String  download_img;
	private String  download_a_url;
	private String  download_ios_url;
	public String getDownload_a_url() {
		return download_a_url;
	}
	public void setDownload_a_url(String download_a_url) {
		this.download_a_url = download_a_url;
	}
	public String getDownload_flag() {
		return download_flag;
	}
	public void setDownload_flag(String download_flag) {
		this.download_flag = download_flag;
	}
	public String getDownload_img() {
		return download_img;
	}
	public void setDownload_img(String download_img) {
		this.download_img = download_img;
	}
	public String getDownload_ios_url() {
		return download_ios_url;
	}
	public void setDownload_ios_url(String download_ios_url) {
		this.download_ios_url = download_ios_url;
	}

}
