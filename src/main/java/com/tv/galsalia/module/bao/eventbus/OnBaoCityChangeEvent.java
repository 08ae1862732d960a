/*
 * Event object carrying an integer city type; the field starts at -1, but the only constructor
 * overwrites it.
 */
package com.tv.galsalia.module.bao.eventbus;

public class OnBaoCityChangeEvent {
	private int city_type = -1;

	public OnBaoCityChangeEvent(int city_type) {
		this.city_type = city_type;
	}

	public int getCity_type() {
		return city_type;
	}

	public void setCity_type(int city_type) {
		this.city_type = city_type;
	}
}
