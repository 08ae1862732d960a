package com.tv.galsalia.module.yaojinbi.bean;

/**
 * 猜字结果：标题、提示和奖励金币
 */
public class GuessWord {

	private String title;
	private String msg;
	private String coin;

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getCoin() {
		return coin;
	}
}
