package com.tv.galsalia.module.lookvideo.eventbus;

/**
 * 选中的往期视频：期名和期号
 */
public class previousVoidEvent {
	private String name;
	private String tid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
