package com.galsalia.SDK.sns.callback;

/** 分享回调 */
public interface ShareCallback {
	/** 发送成功 */
	public void OnSentComplete(int platform,String msg);
	/** 发送失败 */
	public void OnSentFailed(int platform,String msg);
}
