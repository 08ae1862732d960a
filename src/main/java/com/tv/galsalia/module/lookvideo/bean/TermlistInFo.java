package com.tv.galsalia.module.lookvideo.bean;

/**
 * 往期视频的一期：期名和期号
 */
public class TermlistInFo {

	private String name;
	private String tid;

	public String getName() {
		return name;
	}

	public String getTid() {
		return tid;
	}
}
