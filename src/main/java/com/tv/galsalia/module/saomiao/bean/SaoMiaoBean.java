package com.tv.galsalia.module.saomiao.bean;

/**
 * 扫码结果：s 为打开方式(0-3)，url 为地址或提示文字
 */
public class SaoMiaoBean {

	private String s;
	private String url;

	public String getS() {
		return s;
	}

	public String getUrl() {
		return url;
	}
}
