/*
 * Callbacks for an authorization result: version mismatch, client not installed, failure with code
 * and message, or success with a token.
 */
package com.galsalia.SDK.sns.qq.sso;

public interface OnAuthListener {

	public abstract void onWeiboVersionMisMatch();

	public void onWeiBoNotInstalled();
	/**
	 * @param code
	 * @param msg
	 */
	public abstract void onAuthFail(int code, String msg);

	public abstract void onAuthPassed(String name, WeiboToken token);

}
