/*
 * Gson-mapped data holder for a basketball status response, with no logic beyond accessors and a
 * toString. Most values are kept as raw strings and three (tzcs, tzjb, ytcs) as ints. Two fields
 * take their JSON keys from @SerializedName instead of their field names, so the wire keys and the
 * Java names differ.
 */
package com.tv.galsalia.module.basketball.bean;

import com.google.gson.annotations.SerializedName;

public class BasketBallInFo {
    private String yxgz;
    private String timenow;
    private String zjts;
    /**
     * The int fields stay 0 when their key is absent from the JSON, because Gson leaves missing
     * fields at their Java default.
     */
    private int tzcs;
    private int tzjb;
    private String tzjj;
    private String kjsj;
    private int ytcs;
    private String tzzt;
    /**
     * The value is kept as one unparsed String, and any per-ball breakdown has to be parsed by the
     * caller. Its accessors are named getTzrecord/setTzrecord without the _array suffix. Gson
     * still reads it from the key tzrecord_array, because it binds by field name and not by
     * accessor.
     */
    private String tzrecord_array;//每个球的提交次数
    private String dbts;
    
    /**
     * The JSON key "qishu" fills issue. Renaming the field leaves the wire key unchanged, but
     * dropping the annotation would make Gson look for "issue" instead.
     */
    @SerializedName("qishu")
    private String issue;
    /**
     * The key "is_bet" maps here and is kept as a String, not a boolean, so callers compare its
     * text value.
     */
    @SerializedName("is_bet")
    private String isbet;
    private String beishu;
    private String beishu_msg;
    
    
    public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getBeishu_msg() {
		return beishu_msg;
	}

	public void setBeishu_msg(String beishu_msg) {
		this.beishu_msg = beishu_msg;
	}

	public String getBeishu() {
		return beishu;
	}

	public void setBeishu(String beishu) {
		this.beishu = beishu;
	}

	public String getIsbet() {
		return isbet;
	}

	public void setIsbet(String isbet) {
		this.isbet = isbet;
	}

	public String getYxgz() {
        return yxgz;
    }
    
    public void setYxgz(String yxgz) {
        this.yxgz = yxgz;
    }
    
    public String getTimenow() {
        return timenow;
    }
    
    public void setTimenow(String timenow) {
        this.timenow = timenow;
    }
    
    public String getZjts() {
        return zjts;
    }
    
    public void setZjts(String zjts) {
        this.zjts = zjts;
    }
    
    public int getTzcs() {
        return tzcs;
    }
    
    public void setTzcs(int tzcs) {
        this.tzcs = tzcs;
    }
    
    public int getTzjb() {
        return tzjb;
    }
    
    public void setTzjb(int tzjb) {
        this.tzjb = tzjb;
    }
    
    public String getTzjj() {
        return tzjj;
    }
    
    public void setTzjj(String tzjj) {
        this.tzjj = tzjj;
    }
    
    public String getKjsj() {
        return kjsj;
    }
    
    public void setKjsj(String kjsj) {
        this.kjsj = kjsj;
    }
    
    public int getYtcs() {
        return ytcs;
    }
    
    public void setYtcs(int ytcs) {
        this.ytcs = ytcs;
    }
    
    public String getTzzt() {
        return tzzt;
    }
    
    public void setTzzt(String tzzt) {
        this.tzzt = tzzt;
    }
    
    public String getTzrecord() {
        return tzrecord_array;
    }
    
    public void setTzrecord(String tzrecord) {
        this.tzrecord_array = tzrecord;
    }
    
    public String getDbts() {
        return dbts;
    }
    
    public void setDbts(String dbts) {
        this.dbts = dbts;
    }

    @Override
    public String toString() {
        // The output lists every field under its field name (tzrecord_array, not tzrecord), which
        // makes it usable for logging a whole response.
        return "BasketBallInFo [yxgz=" + yxgz + ", timenow=" + timenow + ", zjts="
                + zjts + ", tzcs=" + tzcs + ", tzjb=" + tzjb + ", tzjj=" + tzjj + ", kjsj="
                + kjsj + ", ytcs=" + ytcs + ", tzzt=" + tzzt + ", tzrecord_array=" +tzrecord_array
                + ", dbts=" + dbts + ", isbet=" + isbet + ", beishu=" + beishu + ", beishu_msg="
                    + beishu_msg + ", issue=" + issue + "]";
    }

    
    
    
    
}
