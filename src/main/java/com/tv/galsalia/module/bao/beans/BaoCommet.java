/*
 * Comment record made only of private string fields with getters; nothing in this class assigns
 * them, so they stay null unless set from outside.
 */
package com.tv.galsalia.module.bao.beans;

/**
 * 报料评论
 */
public class BaoCommet {

	private String id;
	private String pid;
	private String uid;
	private String uname;
	private String userimg;
	private String time;
	private String c;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getTime() {
		return time;
	}

	public String getC() {
		return c;
	}
}
