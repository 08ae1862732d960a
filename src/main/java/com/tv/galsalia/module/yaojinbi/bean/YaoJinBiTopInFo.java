/*
 * Gson-mapped leaderboard row: rank, phone number and coins won, all kept as strings.
 */
package com.tv.galsalia.module.yaojinbi.bean;

import com.google.gson.annotations.SerializedName;

public class YaoJinBiTopInFo {
	@SerializedName("rank")
	private String rank;				//排名
	
	/**
	 * The annotation maps the JSON key phone onto phoneNum, so renaming this field does not change
	 * the key that is read.
	 */
	@SerializedName("phone")
	private String phoneNum;			//手机号
	
	@SerializedName("coin")
	private String rockedGold;			//已摇中金币
	
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getRockedGold() {
		return rockedGold;
	}
	public void setRockedGold(String rockedGold) {
		this.rockedGold = rockedGold;
	}
	@Override
	public String toString() {
		return "JudgeTopInfo [rank=" + rank + ", phoneNum=" + phoneNum + ", rockedGold=" + rockedGold + "]";
	}
	
	
}
