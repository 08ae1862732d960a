/*
 * Holds one entry of the scratch-card list as plain strings, so numeric flags such as ishot arrive
 * as text like "1" and readers compare trimmed strings. An item is filled either by the
 * ten-argument constructor or field by field through the setters. GgkListItemView reads ishot,
 * with_content, share_content, name and image to draw a row and wire its description click.
 */
package com.tv.galsalia.module.ggk.bean;

public class GgkListItem {
	private String image;// 主页图片（或者大板块里的图标）
	private String adimage;// 活动图片（板块右上方的图标）
	private String name;// 板块名字（或二级板块名）
	private String url;// 如果为H5跳H5。
	private String idx;// ": "iphone5s"/“FUNC.WEBVIEW.wx....“/,
	private String ishot;// ": 0:不是热点,1:热点,//是否热点图标
	private String isaward;// ": isaward,0:不显示,1:显示,
	private String aid;// ": "6270|活动4纯图|0|0|0|0|0|0|0|0|0"
	private String nmsg;
	private String coins;// ":0,普通刮刮够"

	/**
	 * GgkListItemView shows the description area only when this is non-empty and the description
	 * feature option is on.
	 */
	private String with_content;// 被抽的礼物的简介
	/**
	 * Passed as the share text to WebDefFragment.createArguments when the description area is
	 * tapped.
	 */
	private String share_content;// 被抽的礼物的微博分享语
	private String lssue;// 期号
	private String sponsor;// 赞助数
	private String surplus;// 奖品剩余数
	private String consume;// 神点数
	private String topic_flag;// ": "1",1 问答
	// 0 无话题
	private String typeangle;// ": "S2",标记礼物报(S是赞助礼物报报\分享礼物报、F是幸运反馈礼物报加粗显示、T是标题加粗显示)
	
	public String getTypeangle() {
		return typeangle;
	}

	public void setTypeangle(String typeangle) {
		this.typeangle = typeangle;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getLssue() {
		return lssue;
	}

	public void setLssue(String lssue) {
		this.lssue = lssue;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getWith_content() {
		return with_content;
	}

	public void setWith_content(String with_content) {
		this.with_content = with_content;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getTopic_flag() {
		return topic_flag;
	}

	public void setTopic_flag(String topic_flag) {
		this.topic_flag = topic_flag;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	/**
	 * Must be set before the item reaches GgkListItemView.updateView, which trims it and compares
	 * it with "1" to show the hot marker.
	 */
	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getIsaward() {
		return isaward;
	}

	public void setIsaward(String isaward) {
		this.isaward = isaward;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getNmsg() {
		return nmsg;
	}

	public void setNmsg(String nmsg) {
		this.nmsg = nmsg;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getAdimage() {
		return adimage;
	}

	public void setAdimage(String adimage) {
		this.adimage = adimage;
	}

	/**
	 * Leaves every field null, so the setters must fill at least ishot before the item is drawn.
	 */
	public GgkListItem() {

	}

	/**
	 * Fills only the first ten fields; with_content, share_content, lssue, sponsor, surplus,
	 * consume, topic_flag and typeangle stay null until their setters run, which hides the
	 * description area in GgkListItemView.
	 */
	public GgkListItem(String image, String adimage, String name, String url,
			String idx, String ishot, String isaward, String aid, String nmsg,
			String coins) {
		super();
		this.image = image;
		this.adimage = adimage;
		this.name = name;
		this.url = url;
		this.idx = idx;
		this.ishot = ishot;
		this.isaward = isaward;
		this.aid = aid;
		this.nmsg = nmsg;
		this.coins = coins;
	}

}
