package com.tv.galsalia.module.main.tv3NewsEdition.eventbus;

/**
 * 天气变化：首页数据里 weather 的 JSON 文本
 */
public class onWeatherChangeEvent {
	private String jsonStr;

	public onWeatherChangeEvent(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	public String getJsonStr() {
		return jsonStr;
	}
}
