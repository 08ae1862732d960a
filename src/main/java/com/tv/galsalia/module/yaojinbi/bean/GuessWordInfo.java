package com.tv.galsalia.module.yaojinbi.bean;

import java.util.ArrayList;

/**
 * 猜字游戏数据：question 为 16 个答案文字，right 为正确答案的位置
 */
public class GuessWordInfo {

	private String title;
	private String coins;
	private String adimg;
	private String right;
	private String hdflag;
	private String aid;
	private String did;
	private String adid;
	private String tid;
	private String seqid;
	private ArrayList<String> question;

	public String getTitle() {
		return title;
	}

	public String getCoins() {
		return coins;
	}

	public String getAdimg() {
		return adimg;
	}

	public String getRight() {
		return right;
	}

	public String getHdflag() {
		return hdflag;
	}

	public String getAid() {
		return aid;
	}

	public String getDid() {
		return did;
	}

	public String getAdid() {
		return adid;
	}

	public String getTid() {
		return tid;
	}

	public String getSeqid() {
		return seqid;
	}

	public ArrayList<String> getQuestion() {
		return question;
	}
}
