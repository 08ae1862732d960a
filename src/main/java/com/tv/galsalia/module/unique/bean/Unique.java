/*
 * Carries the state of one term: text fields for its info, links, award and timing details, plus
 * the open flag that switches between coin entry and the draw. It can be filled all at once
 * through the eleven-argument constructor, or field by field through setters after the no-argument
 * constructor. Nothing is validated or converted, so number-like fields such as mines and termnum
 * stay as text, and callers have to parse them.
 */
package com.tv.galsalia.module.unique.bean;

/**
 *  本期唯一
 */
public class Unique {

	private String info;//本期信息内容
	private String infourl;//本期信息详情地址
	private String prizeurl;//本期奖池地址
	private String awardcoin;
	private String warninfo;
	private String warduser;
	private String wardnum;
	private String nexttime;
	private int open;// 1为开奖0为投币
	private String mines;// 我投了多少
	private String termnum;// 本期编号
	
	/**
	 * Arguments are positional and in field declaration order. Ten of them are Strings, so
	 * swapping two of them still compiles and silently stores the values in the wrong fields.
	 */
	public Unique(String info, String infourl, String prizeurl,
			String awardcoin, String warninfo, String warduser, String wardnum,
			String nexttime, int open, String mines, String termnum) {
		super();
		this.info = info;
		this.infourl = infourl;
		this.prizeurl = prizeurl;
		this.awardcoin = awardcoin;
		this.warninfo = warninfo;
		this.warduser = warduser;
		this.wardnum = wardnum;
		this.nexttime = nexttime;
		this.open = open;
		this.mines = mines;
		this.termnum = termnum;
	}
	
	/**
	 * Leaves every String null and open at 0, which the field comment treats as the coin-entry
	 * state.
	 */
	public Unique() {
		super();
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfourl() {
		return infourl;
	}

	public void setInfourl(String infourl) {
		this.infourl = infourl;
	}

	public String getPrizeurl() {
		return prizeurl;
	}

	public void setPrizeurl(String prizeurl) {
		this.prizeurl = prizeurl;
	}


	public String getAwardcoin() {
		return awardcoin;
	}

	public void setAwardcoin(String awardcoin) {
		this.awardcoin = awardcoin;
	}

	public String getWarninfo() {
		return warninfo;
	}

	public void setWarninfo(String warninfo) {
		this.warninfo = warninfo;
	}

	public String getWarduser() {
		return warduser;
	}

	public void setWarduser(String warduser) {
		this.warduser = warduser;
	}

	public String getWardnum() {
		return wardnum;
	}

	public void setWardnum(String wardnum) {
		this.wardnum = wardnum;
	}

	public String getNexttime() {
		return nexttime;
	}

	public void setNexttime(String nexttime) {
		this.nexttime = nexttime;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public String getMines() {
		return mines;
	}

	public void setMines(String mines) {
		this.mines = mines;
	}

	public String getTermnum() {
		return termnum;
	}

	public void setTermnum(String termnum) {
		this.termnum = termnum;
	}
	
}
