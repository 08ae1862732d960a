/*
 * Serializable value object holding four strings (title, gold, adimg, jokes) with plain accessors;
 * the two-argument constructor fills only title and gold, leaving adimg and jokes null until their
 * setters are called.
 */
package com.tv.galsalia.module.main.sign.bean;

import java.io.Serializable;

public class SignBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 4900043041877541078L;

	private String title;
	private String gold;
	private String adimg;
	private String jokes;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getAdimg() {
		return adimg;
	}

	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}

	public String getJokes() {
		return jokes;
	}

	public void setJokes(String jokes) {
		this.jokes = jokes;
	}

	public SignBean(String title, String gold) {
		super();
		this.title = title;
		this.gold = gold;
	}

	public SignBean() {
		super();
	}

}
