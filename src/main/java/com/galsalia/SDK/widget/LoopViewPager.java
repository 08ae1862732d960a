/*
 * A ViewPager with a main-thread Handler that runs a self-reposting runnable every loopTime
 * milliseconds while looping is on. Each run moves to the next page, and after the last page it
 * jumps back to page 0. setLoop, onAttachedToWindow and onDetachedFromWindow all remove the
 * pending runnable before posting it again, so at most one is queued. Detaching stops the loop but
 * keeps isLoop, so attaching again restarts it.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager:循环开启时每隔loopTime毫秒翻到下一页,最后一页之后回到第一页;离开窗口时停止
 */
public class LoopViewPager extends ViewPager {
	private boolean isLoop = false;
	private int loopTime = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				int next = getCurrentItem() + 1;
				if (next >= adapter.getCount()) {
					// Wrapping back to the first page is done without animation, while ordinary
					// steps animate.
					setCurrentItem(0, false);
				} else {
					setCurrentItem(next, true);
				}
			}
			// The runnable always posts itself again, even with no adapter or no pages, until
			// something removes it.
			handler.postDelayed(this, loopTime);
		}
	};

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoop(boolean loop) {
		isLoop = loop;
		handler.removeCallbacks(nextPage);
		// When not yet attached, onAttachedToWindow starts the loop later.
		if (loop && isAttachedToWindow()) {
			handler.postDelayed(nextPage, loopTime);
		}
	}

	/** 翻页间隔,毫秒 */
	public void setLoopTime(int time) {
		// Takes effect from the next post; a delay that is already queued keeps its old length.
		loopTime = time;
	}

	/** 通知适配器数据已变 */
	public void notifyDataSetChanged() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isLoop) {
			handler.removeCallbacks(nextPage);
			handler.postDelayed(nextPage, loopTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
