package com.tv.galsalia.module.invite.bean;

/**
 * 邀请好友列表项：通讯录里的姓名、手机号，以及已注册好友的金币
 */
public class FriendList_item {

	private String name;
	private String phone;
	private String coin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCoin() {
		return coin;
	}
}
