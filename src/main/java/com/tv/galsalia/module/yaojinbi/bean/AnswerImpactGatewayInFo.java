/*
 * Holds four message strings and a flag for sharing an answer result, plus an extra string s, with
 * plain getters and setters and no logic.
 */
package com.tv.galsalia.module.yaojinbi.bean;

public class AnswerImpactGatewayInFo {
	String sharemsg;
	String infomsg;
	String titlemsg;
	String shareflag;
	String s;
	public String getSharemsg() {
		return sharemsg;
	}
	public void setSharemsg(String sharemsg) {
		this.sharemsg = sharemsg;
	}
	public String getInfomsg() {
		return infomsg;
	}
	public void setInfomsg(String infomsg) {
		this.infomsg = infomsg;
	}
	public String getTitlemsg() {
		return titlemsg;
	}
	public void setTitlemsg(String titlemsg) {
		this.titlemsg = titlemsg;
	}
	public String getShareflag() {
		return shareflag;
	}
	public void setShareflag(String shareflag) {
		this.shareflag = shareflag;
	}
	public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}
	@Override
	public String toString() {
		// Lists every field by name for logging; a null field prints as the text null.
		return "AnswerImpactGatewayInFo [sharemsg=" + sharemsg + ", infomsg="
				+ infomsg + ", titlemsg=" + titlemsg + ", shareflag="
				+ shareflag + ", s=" + s + "]";
	}
}
