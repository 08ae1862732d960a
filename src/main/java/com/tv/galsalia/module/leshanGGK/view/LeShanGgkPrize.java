/*
 * Serializable value object for one reply in this flow. It holds message text, prize or notice
 * details by message type, sequence numbers, the answer result, counts, coins and an alert. It
 * also carries a question with its answer options, the correct answer and a question identifier.
 * Instances are built either all at once through the 12-argument constructor or empty and then
 * filled through setters.
 */
package com.tv.galsalia.module.leshanGGK.view;

import java.io.Serializable;
import java.util.ArrayList;

public class LeShanGgkPrize implements Serializable {

	/**
	 * A fixed ID keeps serialized instances readable for as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -4286562199206445809L;

	private String msg;//消息文本
	private String awards;//消息类型为1时，奖品信息 
	private String ntitle;//消息类型为2时，消息标题
	private String nmsg;//消息类型为2时，消息内容。 
	private String useqid;//用户投递序列号
	private String result;//答题结果
	private String pcount;//购买次数
	private String allawards;//累计获奖金币
	private String s;
	private String seqid;//本次SEQID
	private String coins;
	private String alertmsg;
	/**
	 * The getter and setter hand over this same list object without copying it, so callers share
	 * it.
	 */
	private ArrayList<String> answers;
	
	public ArrayList<String> getAnswers() {
		return answers;
	}

	private String topic;//题目
	private String correct;//正确答案
	private String topic_flag;//题目唯一标识
	
	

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
	 * Sets the twelve message fields only. answers, topic, correct and topic_flag stay null until
	 * their setters are called.
	 */
	public LeShanGgkPrize(String msg, String awards, String ntitle, String nmsg,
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
	

	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public LeShanGgkPrize() {
		super();
	}

	/**
	 * The label reads "GgkPrize" rather than the class name. topic, correct and topic_flag are
	 * left out of the output.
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
