package com.tv.galsalia.module.user.noticemessage.bean;

/**
 * 通知消息
 */
public class NoticeMsgItem {

	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}
}
