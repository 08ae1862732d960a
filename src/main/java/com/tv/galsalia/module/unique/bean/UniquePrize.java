package com.tv.galsalia.module.unique.bean;

/**
 * 唯一数奖池项：flag 为 0 表示本期奖励
 */
public class UniquePrize {

	private int flag;
	private String title;
	private String number;
	private String coinsnum;
	private String user;

	public int getFlag() {
		return flag;
	}

	public String getTitle() {
		return title;
	}

	public String getNumber() {
		return number;
	}

	public String getCoinsnum() {
		return coinsnum;
	}

	public String getUser() {
		return user;
	}
}
