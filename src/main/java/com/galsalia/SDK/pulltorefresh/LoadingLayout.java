package com.galsalia.SDK.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galsalia.SDK.R;

/**
 * 下拉（顶部）或上拉（底部）时露出的提示头：图标或进度圈，加一行提示文字
 */
class LoadingLayout extends FrameLayout {
	private final View mImage;
	private final View mProgress;
	private final TextView mText;
	private final int mPullLabel;
	private final int mReleaseLabel;
	private final int mRefreshingLabel;

	LoadingLayout(Context context, boolean fromEnd) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		// 布局按内容宽度排版，这里让它铺满一整行，文字居中、图标靠左
		getChildAt(0).setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.fl_inner).setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mImage = findViewById(R.id.pull_to_refresh_image);
		mProgress = findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mPullLabel = fromEnd ? R.string.pull_to_refresh_from_bottom_pull_label
				: R.string.pull_to_refresh_pull_label;
		mReleaseLabel = fromEnd ? R.string.pull_to_refresh_from_bottom_release_label
				: R.string.pull_to_refresh_release_label;
		mRefreshingLabel = fromEnd ? R.string.pull_to_refresh_from_bottom_refreshing_label
				: R.string.pull_to_refresh_refreshing_label;
		reset();
	}

	/** 拉动中：未到松手刷新的距离 */
	void pullToRefresh() {
		mText.setText(mPullLabel);
	}

	/** 拉动中：已过松手刷新的距离 */
	void releaseToRefresh() {
		mText.setText(mReleaseLabel);
	}

	/** 刷新中：显示进度圈 */
	void refreshing() {
		mText.setText(mRefreshingLabel);
		mImage.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
	}

	void reset() {
		mText.setText(mPullLabel);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}
}
