/*
 * A generic callback that passes any number of untyped values back to the caller.
 */
package com.galsalia.SDK.widget.callback;

/**
 * 回调接口
 */
public interface OnCallbackListener {
	
	public void onCallback(Object... ojs);
}
