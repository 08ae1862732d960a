/*
 * Tracks a ViewPager's current page and scroll offset for subclasses that draw them, and forwards
 * every page event to an optional listener after updating that state. setViewPager must come
 * first, since it attaches the pager, captures its adapter and registers an observer that
 * relayouts on data changes.
 */
package com.galsalia.SDK.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galsalia.SDK.R;

/**
 * 画图形的指示器（圆点、线段、下划线）共用的部分：跟随 ViewPager 的当前页和滑动位置，
 * 把翻页事件转给 setOnPageChangeListener 设置的监听；可以在停止翻页后淡出（fades）。
 */
abstract class BasePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private PagerAdapter mAdapter;
	private ViewPager.OnPageChangeListener mListener;
	/** 当前页 */
	protected int mCurrentPage;
	/** 当前页向后一页滑过的比例 */
	protected float mPageOffset;
	private boolean mFades;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	BasePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 页数，没有绑定 ViewPager 或适配器时为 0 */
	protected int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** 为 true 时停止翻页后淡出，翻页时重新显示 */
	public void setFades(boolean fades) {
		mFades = fades;
		// Cancelling first stops a pending fade from finishing after the alpha has been reset.
		animate().cancel();
		setAlpha(1f);
		if (fades) {
			fadeOut();
		}
	}

	private void fadeOut() {
		Context c = getContext();
		animate().alpha(0f)
				.setStartDelay(c.getResources().getInteger(R.integer.default_underline_indicator_fade_delay))
				.setDuration(c.getResources().getInteger(R.integer.default_underline_indicator_fade_length));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Detaching from the previous pager and adapter keeps them from driving this view after a
		// switch.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mViewPager = view;
		// The adapter is captured only here, so the pager must already have its adapter or
		// getCount stays 0.
		mAdapter = view.getAdapter();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		view.addOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		mPageOffset = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Throws if called before setViewPager, because mViewPager is still null.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		// An offset above zero means a real drag between pages, so a fade in progress is cancelled
		// and the view is shown again.
		if (mFades && positionOffset > 0) {
			animate().cancel();
			setAlpha(1f);
		}
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		mPageOffset = 0;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Idle restarts the delayed fade after each scroll.
		if (mFades && state == ViewPager.SCROLL_STATE_IDLE) {
			fadeOut();
		}
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
