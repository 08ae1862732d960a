/*
 * Serializable value object for one sign-in and shake-draw record: sign-in state, counts and
 * points, a question with its answer index, hit and miss messages, icon URLs, the gift name and
 * display flags. It has no logic. The full constructor fills most fields in one call, and the
 * setters adjust them afterwards.
 */
package com.tv.galsalia.module.yaojinbi.bean;

import java.io.Serializable;

public class Prize implements Serializable{
	/**
	 * Keep this id unchanged so Prize objects serialized earlier still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1861328656431206914L;
	private boolean isSign;			//是否已签到
	private boolean result;
	/**
	 * pcount and awards are plain ints with no range checks, so any value, including a negative
	 * one, is stored as given.
	 */
	private int pcount;				//兑奖次数
	private int awards;				//累计奖励
	private int allawards;			//最大积分
	private String seqid;			//签到序列号
	private int awardtype;			//兑换类型
	private String tid;
	private String title;
	private String keya;
	private String keyb;
	private String keyc;
	private int righto;				//答案
	private String tmsga;			//摇中1
	private String dmsga;			//未摇中1
	private String tmsgb;			//摇中2
	private String dmsgb;			//未摇中2
	/**
	 * The three image URLs are stored as given, with no check for null or empty values.
	 */
	private String imgurl;			//未摇中图标
	private String imgurl1;			//参加奖图标
	private String imgurl2;			//奖品图标
	private String giftname;		//奖品名
	private String sharemsg;
	private String awardflag;		//奖品列表动画标记
	private String showflag;
	private String adimg;
	
	/**
	 * newmsg, like showflag, is not set by the full constructor and stays null until its setter is
	 * called.
	 */
	private String newmsg;
	
	
	
	
	public String getNewmsg() {
		return newmsg;
	}
	public void setNewmsg(String newmsg) {
		this.newmsg = newmsg;
	}
	public String getShowflag() {
		return showflag;
	}
	public void setShowflag(String showflag) {
		this.showflag = showflag;
	}
	/**
	 * Because the field is named isSign, the accessors are isSign and setSign, so bean-style tools
	 * see a property called sign.
	 */
	public boolean isSign() {
		return isSign;
	}
	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public int getPcount() {
		return pcount;
	}
	public void setPcount(int pcount) {
		this.pcount = pcount;
	}
	public int getAwards() {
		return awards;
	}
	public void setAwards(int awards) {
		this.awards = awards;
	}
	public int getAllawards() {
		return allawards;
	}
	public void setAllawards(int allawards) {
		this.allawards = allawards;
	}
	public String getSeqid() {
		return seqid;
	}
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKeya() {
		return keya;
	}
	public void setKeya(String keya) {
		this.keya = keya;
	}
	public String getKeyb() {
		return keyb;
	}
	public void setKeyb(String keyb) {
		this.keyb = keyb;
	}
	public String getKeyc() {
		return keyc;
	}
	public void setKeyc(String keyc) {
		this.keyc = keyc;
	}
	public int getRighto() {
		return righto;
	}
	public void setRighto(int righto) {
		this.righto = righto;
	}
	public int getAwardtype() {
		return awardtype;
	}
	public void setAwardtype(int awardtype) {
		this.awardtype = awardtype;
	}
	public String getTmsga() {
		return tmsga;
	}
	public void setTmsga(String tmsga) {
		this.tmsga = tmsga;
	}
	public String getDmsga() {
		return dmsga;
	}
	public void setDmsga(String dmsga) {
		this.dmsga = dmsga;
	}
	public String getTmsgb() {
		return tmsgb;
	}
	public void setTmsgb(String tmsgb) {
		this.tmsgb = tmsgb;
	}
	public String getDmsgb() {
		return dmsgb;
	}
	public void setDmsgb(String dmsgb) {
		this.dmsgb = dmsgb;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getImgurl1() {
		return imgurl1;
	}
	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}
	public String getImgurl2() {
		return imgurl2;
	}
	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}
	public String getGiftname() {
		return giftname;
	}
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}
	public String getSharemsg() {
		return sharemsg;
	}
	public void setSharemsg(String sharemsg) {
		this.sharemsg = sharemsg;
	}
	public String getAwardflag() {
		return awardflag;
	}
	public void setAwardflag(String awardflag) {
		this.awardflag = awardflag;
	}
	/**
	 * The parameter order differs from the field order: adimg comes right after seqid and before
	 * awardtype, so callers must pass the ad image in that slot. showflag and newmsg are left
	 * null.
	 */
	public Prize(boolean isSign, boolean result, int pcount, int awards,
			int allawards, String seqid, String adimg, int awardtype, String tid, String title, String keya,
			String keyb, String keyc, int righto, String tmsga, String dmsga,
			String tmsgb, String dmsgb, String imgurl, String imgurl1,
			String imgurl2, String giftname, String sharemsg, String awardflag) {
		super();
		this.isSign = isSign;
		this.result = result;
		this.pcount = pcount;
		this.awards = awards;
		this.allawards = allawards;
		this.seqid = seqid;
		this.adimg = adimg;
		this.awardtype = awardtype;
		this.tid = tid;
		this.title = title;
		this.keya = keya;
		this.keyb = keyb;
		this.keyc = keyc;
		this.righto = righto;
		this.tmsga = tmsga;
		this.dmsga = dmsga;
		this.tmsgb = tmsgb;
		this.dmsgb = dmsgb;
		this.imgurl = imgurl;
		this.imgurl1 = imgurl1;
		this.imgurl2 = imgurl2;
		this.giftname = giftname;
		// This sharemsg is separate from the field of the same name in AnswerImpactGatewayInFo;
		// each object keeps its own value.
		this.sharemsg = sharemsg;
		this.awardflag = awardflag;
	}
	public String getAdimg() {
		return adimg;
	}
	public void setAdimg(String adimg) {
		this.adimg = adimg;
	}
	/**
	 * The empty constructor leaves booleans false, ints 0 and strings null, for code that fills
	 * the object through setters.
	 */
	public Prize() {
		super();
	}
	
	
	
}
