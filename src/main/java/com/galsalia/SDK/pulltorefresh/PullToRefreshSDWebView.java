package com.galsalia.SDK.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.galsalia.SDK.widget.SdWebView;

/**
 * 下拉刷新的网页（刷新视图是 SdWebView）
 */
public class PullToRefreshSDWebView extends PullToRefreshBase<SdWebView> {

	public PullToRefreshSDWebView(Context context) {
		super(context, null);
	}

	@Override
	protected SdWebView createRefreshableView(Context context, AttributeSet attrs) {
		return new SdWebView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		SdWebView web = getRefreshableView();
		float contentHeight = web.getContentHeight() * getResources().getDisplayMetrics().density;
		return web.getScrollY() + web.getHeight() >= contentHeight;
	}
}
