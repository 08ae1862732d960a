/*
 * Plain WebView subclass that only forwards the two constructors, so it behaves exactly like
 * WebView.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * SDK 的网页控件（布局中使用，也是 PullToRefreshSDWebView 的刷新视图）
 */
public class SdWebView extends WebView {

	public SdWebView(Context context) {
		super(context);
	}

	public SdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
