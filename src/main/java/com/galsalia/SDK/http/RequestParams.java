package com.galsalia.SDK.http;

/**
 * android-async-http 的请求参数,参数串可公开读取(网页以POST方式打开时用作请求体)
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	@Override
	public String getParamString() {
		return super.getParamString();
	}
}
