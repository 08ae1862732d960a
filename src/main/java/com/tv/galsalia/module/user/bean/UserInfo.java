/*
 * Holds a user's profile values; the trailing comments mark each field as a string except coin,
 * which is an integer.
 */
package com.tv.galsalia.module.user.bean;

/** 用户信息 */
public class UserInfo {

	/**
	 * All fields except coin are Strings and are stored exactly as given; none is checked or
	 * normalized.
	 */
	private String uid; // :"",
	private String nickname; // :"",
	private String sinaweibo; // :"",
	private String uuid; // :"",
	private String qqid; // :"",
	private String uaddress; // :"",
	private String ucarneer; // :"",
	private String gender; // :"",
	private String birth; // :"",
	private String phone; // :"",
	private String userimage; // :"",
	/**
	 * The only numeric field; it is 0 until set, not null.
	 */
	private int coin; // :integer,
	private String key; // :"",
	private String infoflag; // :"",
	private String inviteflag; // :"",
	private String award; // :"",

	/**
	 * The getters and setters just read and write the matching field, so null and empty values
	 * pass straight through.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSinaweibo() {
		return sinaweibo;
	}

	public void setSinaweibo(String sinaweibo) {
		this.sinaweibo = sinaweibo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getQqid() {
		return qqid;
	}

	public void setQqid(String qqid) {
		this.qqid = qqid;
	}

	public String getUaddress() {
		return uaddress;
	}

	public void setUaddress(String uaddress) {
		this.uaddress = uaddress;
	}

	public String getUcarneer() {
		return ucarneer;
	}

	public void setUcarneer(String ucarneer) {
		this.ucarneer = ucarneer;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getInfoflag() {
		return infoflag;
	}

	public void setInfoflag(String infoflag) {
		this.infoflag = infoflag;
	}

	public String getInviteflag() {
		return inviteflag;
	}

	public void setInviteflag(String inviteflag) {
		this.inviteflag = inviteflag;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	/**
	 * Leaves every String field null and coin at 0; callers fill the values through the setters.
	 */
	public UserInfo() {
		super();
	}

	/**
	 * Parameters follow the field declaration order, and coin is the twelfth. Because most are
	 * Strings, swapped arguments still compile, so keep the order when adding fields.
	 */
	public UserInfo(String uid, String nickname, String sinaweibo, String uuid,
			String qqid, String uaddress, String ucarneer, String gender,
			String birth, String phone, String userimage, int coin, String key,
			String infoflag, String inviteflag, String award) {
		super();
		this.uid = uid;
		this.nickname = nickname;
		this.sinaweibo = sinaweibo;
		this.uuid = uuid;
		this.qqid = qqid;
		this.uaddress = uaddress;
		this.ucarneer = ucarneer;
		this.gender = gender;
		this.birth = birth;
		this.phone = phone;
		this.userimage = userimage;
		this.coin = coin;
		this.key = key;
		this.infoflag = infoflag;
		this.inviteflag = inviteflag;
		this.award = award;
	}

}
