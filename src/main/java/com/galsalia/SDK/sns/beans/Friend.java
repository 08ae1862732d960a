/*
 * Holds one friend record in plain fields that are filled only through the setters below. Each
 * setter stores its argument unchanged, with no check or conversion, so null strings and any int
 * values, including negative counts, are kept exactly as given.
 */
package com.galsalia.SDK.sns.beans;

/**
 * 微博好友
 */
public class Friend {
	private String id;
	private String screen_name;
	private String profile_image_url;
	private String head_image_path;
	private String avatar_large;
	private int followers_count;
	private int isFlag;
	private int verified_type;

	public void setId(String id) {
		this.id = id;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public void setHead_image_path(String head_image_path) {
		this.head_image_path = head_image_path;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public void setFollowers_count(int followers_count) {
		this.followers_count = followers_count;
	}

	public void setIsFlag(int isFlag) {
		this.isFlag = isFlag;
	}

	public void setVerified_type(int verified_type) {
		this.verified_type = verified_type;
	}
}
