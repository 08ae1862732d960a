/*
 * Event payload pairing a VideoList with its int position in a list. Until the setters run,
 * position is 0 and videoList is null.
 */
package com.tv.galsalia.module.lookvideo.eventbus;

import com.tv.galsalia.module.lookvideo.bean.VideoList;

public class MainVideoPlayListEventbus {

	private int position;
	private VideoList videoList;
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public VideoList getVideoList() {
		return videoList;
	}
	public void setVideoList(VideoList videoList) {
		this.videoList = videoList;
	}
	
	
}
