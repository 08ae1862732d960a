package com.galsalia.SDK.widget.callback;

/**
 * 请求 成功|失败 回调接口
 */
public interface OnSuccessCallbakListener {
	/**
	 * 成功回调
	 * @param value
	 */
	public void onSuccess(Object... value);

	/**
	 * 失败回调
	 * @param value
	 */
	public void onFail(Object... value);
}
