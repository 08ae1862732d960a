/*
 * Carries the result of one scratch-card draw plus optional quiz data, all as strings except the
 * answer list. GgkCsDialogFragment reads nmsg and awards to build its title, topic_flag and topic
 * to choose quiz mode, and useqid to report the answer to the server. It is Serializable so a
 * whole result can be passed along as one object.
 */
package com.tv.galsalia.module.ggk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GgkPrize implements Serializable {

	/**
	 * Fixed so that serialized instances still match this class after compatible field edits,
	 * instead of relying on a computed id.
	 */
	private static final long serialVersionUID = -4286562199206445809L;

	private String msg;// 礼物详细介绍
	private String awards;
	private String ntitle;// 被抽的到的礼物
	private String nmsg;// 被抽的到的礼物的简述
	/**
	 * Sent as the draw id in GgkApi.guaClick when the user's answer is reported.
	 */
	private String useqid;// 插值的时候用，如果为0，客户请刷新页面
	private String result;// 中奖了还是未中奖
	private String pcount;// 我点击的次数，前三次不用看广告
	private String allawards;// 类别抽奖页面标题名
	private String s;// 类别抽奖的id
	private String seqid;
	private String coins;// 价值
	private String alertmsg;
	private String topic;// 话题
	private String correct;// 是否正确
	private String topic_flag;// ( “1”问答， “0”不是问答， “2”投票 )
	/**
	 * The getter returns this same list object, so changes made by a caller show up in this prize.
	 */
	private ArrayList<String> answers;

	public ArrayList<String> getAnswers() {
		return answers;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getCorrect() {
		return correct;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}

	/**
	 * GgkCsDialogFragment trims this and checks for "1" both when building the view and on every
	 * tap, so it must be set before the dialog is shown.
	 */
	public String getTopic_flag() {
		return topic_flag;
	}

	public void setTopic_flag(String topic_flag) {
		this.topic_flag = topic_flag;
	}

	public void setAnswers(ArrayList<String> answers) {
		this.answers = answers;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	/**
	 * Used as the dialog title; when empty the dialog builds a title from awards between two
	 * string resources instead.
	 */
	public String getNmsg() {
		return nmsg;
	}

	public void setNmsg(String nmsg) {
		this.nmsg = nmsg;
	}

	public String getUseqid() {
		return useqid;
	}

	public void setUseqid(String useqid) {
		this.useqid = useqid;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getAllawards() {
		return allawards;
	}

	public void setAllawards(String allawards) {
		this.allawards = allawards;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getSeqid() {
		return seqid;
	}

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getAlertmsg() {
		return alertmsg;
	}

	public void setAlertmsg(String alertmsg) {
		this.alertmsg = alertmsg;
	}

	/**
	 * Sets twelve fields; topic, correct, topic_flag and answers stay null and need their setters.
	 */
	public GgkPrize(String msg, String awards, String ntitle, String nmsg,
			String useqid, String result, String pcount, String allawards,
			String s, String seqid, String coins, String alertmsg) {
		super();
		this.msg = msg;
		this.awards = awards;
		this.ntitle = ntitle;
		this.nmsg = nmsg;
		this.useqid = useqid;
		this.result = result;
		this.pcount = pcount;
		this.allawards = allawards;
		this.s = s;
		this.seqid = seqid;
		this.coins = coins;
		this.alertmsg = alertmsg;
	}

	public GgkPrize() {
	}

	/**
	 * Lists answers but leaves out topic, correct and topic_flag, so those never appear in logged
	 * output.
	 */
	@Override
	public String toString() {
		return "GgkPrize [msg=" + msg + ", awards=" + awards + ", ntitle="
				+ ntitle + ", nmsg=" + nmsg + ", useqid=" + useqid
				+ ", result=" + result + ", pcount=" + pcount + ", allawards="
				+ allawards + ", s=" + s + ", seqid=" + seqid + ", coins="
				+ coins + ", alertmsg=" + alertmsg + ", answers=" + answers
				+ "]";
	}

}
