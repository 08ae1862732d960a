package com.tv.galsalia.module.bao.eventbus;

/**
 * 报料分类切换：分类id
 */
public class OnClasTypeChangeEvent {
	private int id;

	public OnClasTypeChangeEvent(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
