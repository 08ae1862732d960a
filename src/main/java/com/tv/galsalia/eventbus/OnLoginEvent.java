/*
 * Immutable event carrying one login flag.
 */
package com.tv.galsalia.eventbus;

/**
 * 登录状态：是否已登录
 */
public class OnLoginEvent {
	private boolean isLogin;

	public OnLoginEvent(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isLogin() {
		return isLogin;
	}
}
