package com.tv.galsalia.module.bao.eventbus;

/**
 * 报料头部单选按钮切换：选中按钮的id
 */
public class OnSearchChangeEvent {
	private int checkedId;

	public OnSearchChangeEvent(int checkedId) {
		this.checkedId = checkedId;
	}

	public int getCheckedId() {
		return checkedId;
	}
}
