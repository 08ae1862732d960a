package com.tv.galsalia.module.unique.bean;

/**
 * 唯一数：我投的号码和时间
 */
public class UniqueGuess {

	private String time;
	private String number;

	public String getTime() {
		return time;
	}

	public String getNumber() {
		return number;
	}
}
