/*
 * Entity stored by BaoDingCaiDao as one table row: id is the SQLite key, set after insert, and
 * bid, ding and cai are stored as text columns.
 */
package com.tv.galsalia;

/**
 * 报料的顶、踩记录(每条报料一行,"1"表示已顶/已踩)
 */
public class BaoDingCai {
	private Long id;
	private String bid;
	private String ding;
	private String cai;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getDing() {
		return ding;
	}

	public void setDing(String ding) {
		this.ding = ding;
	}

	public String getCai() {
		return cai;
	}

	public void setCai(String cai) {
		this.cai = cai;
	}
}
