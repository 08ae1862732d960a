package com.tv.galsalia.module.shop.bean;

/**
 * 兑换结果：result 为"0"表示成功，count 为剩余数量
 */
public class ShopChangeBean {

	private String msg;
	private String result;
	private String count;

	public String getMsg() {
		return msg;
	}

	public String getResult() {
		return result;
	}

	public String getCount() {
		return count;
	}
}
