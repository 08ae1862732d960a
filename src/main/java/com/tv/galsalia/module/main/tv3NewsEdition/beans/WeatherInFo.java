package com.tv.galsalia.module.main.tv3NewsEdition.beans;

/**
 * 天气：天气状况、最低/最高温度和天气图标
 */
public class WeatherInFo {

	private String status;
	private String min_temperature;
	private String max_temperature;
	private String img;

	public String getStatus() {
		return status;
	}

	public String getMin_temperature() {
		return min_temperature;
	}

	public String getMax_temperature() {
		return max_temperature;
	}

	public String getImg() {
		return img;
	}
}
