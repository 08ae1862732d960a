package com.galsalia.SDK.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新 / 上拉加载控件的基类。刷新视图铺满控件；在内容顶部向下拉、或在内容底部向上拉，
 * 超过提示头的高度后松手即进入刷新状态并通知监听器，直到调用 onRefreshComplete()。
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/** 手指移动距离与内容移动距离之比 */
	private static final float FRICTION = 2.0f;

	/** 允许的拉动方向 */
	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能在顶部下拉 */
		PULL_FROM_START,
		/** 只能在底部上拉 */
		PULL_FROM_END,
		/** 两个方向都可以 */
		BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 任一方向的刷新都回调 onRefresh */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉与上拉分别回调 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final int mTouchSlop;

	private Mode mMode = Mode.PULL_FROM_START;
	/** 当前（或最近一次）刷新的方向：PULL_FROM_START 或 PULL_FROM_END */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private boolean mRefreshing = false;
	/** 刷新中是否露出提示头 */
	private boolean mShowWhileRefreshing = false;
	/** 刷新中用户是否还能触摸内容（默认不能） */
	private boolean mRefreshingCanTouch = false;
	private boolean mDragging = false;
	private float mInitialX, mInitialY;
	/** 内容移动的距离：正值露出顶部提示头，负值露出底部提示头 */
	private int mPull = 0;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		// 刷新视图也读了布局属性（如 numColumns），但 id 只属于外层控件
		mRefreshableView.setId(View.NO_ID);
		super.addView(mRefreshableView, -1, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHeader = new LoadingLayout(context, false);
		super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		mFooter = new LoadingLayout(context, true);
		super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setPull(0);
	}

	/** 创建被包裹的刷新视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部（可以开始下拉） */
	protected abstract boolean isReadyForPullStart();

	/** 内容是否已在底部（可以开始上拉） */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** 刷新中是否允许用户触摸（滑动、点击）内容 */
	public final void setRefreshingCanTouch(boolean canTouch) {
		mRefreshingCanTouch = canTouch;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** 同 setRefreshing(true) */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * 手动进入（下拉方向的）刷新状态并通知监听器。
	 * @param doScroll true：露出顶部提示头，在下一次消息循环时通知监听器（此前设置的监听器也能收到）；
	 *            false：不露出提示头，立即通知
	 */
	public final void setRefreshing(boolean doScroll) {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mCurrentMode = Mode.PULL_FROM_START;
		mShowWhileRefreshing = doScroll && mMode != Mode.DISABLED;
		if (mShowWhileRefreshing) {
			mHeader.refreshing();
			setPull(mHeader.getHeight());
		}
		if (doScroll) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mRefreshing) {
						callRefreshListener();
					}
				}
			});
		} else {
			callRefreshListener();
		}
	}

	/** 刷新结束：收起提示头 */
	public final void onRefreshComplete() {
		if (!mRefreshing) {
			return;
		}
		mRefreshing = false;
		mHeader.reset();
		mFooter.reset();
		setPull(0);
	}

	/** 子视图（布局里写在控件内的视图）加到刷新视图里 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(mRefreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
		}
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return !mRefreshingCanTouch;
		}
		return mMode != Mode.DISABLED && handleDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return !mRefreshingCanTouch;
		}
		if (mMode == Mode.DISABLED) {
			return false;
		}
		handleDrag(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 提示头的高度要排版后才知道，刷新中按它重新摆放
		if (mRefreshing && mShowWhileRefreshing) {
			setPull(mCurrentMode == Mode.PULL_FROM_END ? -mFooter.getHeight() : mHeader.getHeight());
		}
	}

	/** 处理拉动手势，返回是否正在拉动 */
	private boolean handleDrag(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialY;
			if (!mDragging) {
				if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mInitialX)) {
					break;
				}
				if (dy > 0 && mMode.canPullStart() && isReadyForPullStart()) {
					mCurrentMode = Mode.PULL_FROM_START;
				} else if (dy < 0 && mMode.canPullEnd() && isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
				} else {
					break;
				}
				mDragging = true;
			}
			boolean fromEnd = mCurrentMode == Mode.PULL_FROM_END;
			int pull = Math.round(dy / FRICTION);
			pull = fromEnd ? Math.min(pull, 0) : Math.max(pull, 0);
			LoadingLayout layout = fromEnd ? mFooter : mHeader;
			if (Math.abs(pull) >= layout.getHeight()) {
				layout.releaseToRefresh();
			} else {
				layout.pullToRefresh();
			}
			setPull(pull);
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				LoadingLayout released = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
				if (Math.abs(mPull) >= released.getHeight() && released.getHeight() > 0) {
					mRefreshing = true;
					mShowWhileRefreshing = true;
					released.refreshing();
					setPull(mCurrentMode == Mode.PULL_FROM_END ? -released.getHeight()
							: released.getHeight());
					callRefreshListener();
				} else {
					released.reset();
					setPull(0);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				mHeader.reset();
				mFooter.reset();
				setPull(0);
			}
			break;
		}
		return mDragging;
	}

	/** 按距离移动内容，提示头紧贴内容露出的一边 */
	private void setPull(int pull) {
		mPull = pull;
		mRefreshableView.setTranslationY(pull);
		mHeader.setTranslationY(pull - mHeader.getHeight());
		mFooter.setTranslationY(pull + mFooter.getHeight());
		mHeader.setVisibility(pull > 0 ? View.VISIBLE : View.INVISIBLE);
		mFooter.setVisibility(pull < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}
}
