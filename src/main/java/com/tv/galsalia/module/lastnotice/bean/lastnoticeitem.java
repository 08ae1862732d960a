package com.tv.galsalia.module.lastnotice.bean;

/**
 * 最近公告：标题和内容
 */
public class lastnoticeitem {

	private String motif;
	private String details;

	public String getMotif() {
		return motif;
	}

	public String getDetails() {
		return details;
	}
}
