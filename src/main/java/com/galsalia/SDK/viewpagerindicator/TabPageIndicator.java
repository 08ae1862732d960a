/*
 * Fills a horizontal LinearLayout inside the scroll view with one TextView tab per pager page,
 * marks the current tab selected and scrolls it to the centre after layout. Page changes from the
 * pager and clicks on tabs both go through selectTab, and all pager events are forwarded to the
 * optional listener. Tabs are rebuilt from the adapter only by setViewPager and
 * notifyDataSetChanged.
 */
package com.galsalia.SDK.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsalia.SDK.R;

/**
 * 标签指示器：每页一个标签（文字取适配器的 getPageTitle），点标签翻到那一页，当前页的标签为选中状态。
 * 标签的样式取主题里的 vpiTabPageIndicatorStyle；适配器实现 {@link HotPagerAdapter} 时，
 * isHot 的标签右上角画一个红点。标签多时可以横向滚动。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/** 选中标签不在屏幕内时是否平滑滚过去 */
	private boolean mItemChangeAnim = true;
	/** 标签左右内边距，-1 表示用样式里的 */
	private int mItemPaddingLeft = -1, mItemPaddingRight = -1;
	private int mItemMarginLeft, mItemMarginRight;

	private final View.OnClickListener mTabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setCurrentItem(((TabView) v).mIndex);
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab row to the view's width when its content is narrower.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 切换页时标签栏是否平滑滚动到选中的标签 */
	public void setItemChangeAnim(boolean anim) {
		mItemChangeAnim = anim;
	}

	/** 每个标签的左右内边距（像素） */
	public void setItemPadding(int left, int right) {
		// Padding and margins are read in buildTabs, so they apply only from the next setViewPager
		// or notifyDataSetChanged.
		mItemPaddingLeft = left;
		mItemPaddingRight = right;
	}

	/** 每个标签的左右外边距（像素） */
	public void setItemLayoutParams(int leftMargin, int rightMargin) {
		mItemMarginLeft = leftMargin;
		mItemMarginRight = rightMargin;
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		buildTabs();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/**
	 * 适配器的数据变了：先通知 ViewPager 的适配器，再按新的页数、标题和 isHot 重建标签。
	 */
	@Override
	public void notifyDataSetChanged() {
		// Requires setViewPager first and an adapter on the pager.
		mViewPager.getAdapter().notifyDataSetChanged();
		buildTabs();
	}

	private void buildTabs() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TabView tab = new TabView(getContext(), i);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			// Hot marks come only from adapters implementing HotPagerAdapter; tabs from other
			// adapters get none.
			tab.mHot = adapter instanceof HotPagerAdapter && ((HotPagerAdapter) adapter).isHot(i);
			if (mItemPaddingLeft >= 0) {
				tab.setPadding(mItemPaddingLeft, tab.getPaddingTop(), mItemPaddingRight, tab.getPaddingBottom());
			}
			tab.setOnClickListener(mTabClick);
			// Zero width with weight 1 lets the tabs share the row's width equally.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp.leftMargin = mItemMarginLeft;
			lp.rightMargin = mItemMarginRight;
			mTabLayout.addView(tab, lp);
		}
		// The index is clamped to the last tab: current item 5 with 3 tabs selects 2, and 0 tabs
		// gives index 0, which has no child and so causes no scroll.
		selectTab(Math.min(mViewPager.getCurrentItem(), Math.max(0, count - 1)));
		requestLayout();
	}

	private void selectTab(int index) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == index);
		}
		final View tab = mTabLayout.getChildAt(index);
		if (tab != null) {
			// 布局完成后把选中的标签滚到中间
			post(new Runnable() {
				@Override
				public void run() {
					// Runs once the tab has its laid-out left and width: tab left 300 and width
					// 100 in a 400 px view give 300 - 150 = 150, centring the tab; the scroll view
					// clamps values outside its range.
					int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
					if (mItemChangeAnim) {
						smoothScrollTo(x, 0);
					} else {
						scrollTo(x, 0);
					}
				}
			});
		}
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// Selecting here as well as in onPageSelected does no harm, since selectTab only sets
		// states and scrolls.
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	/** 一个标签；样式取 vpiTabPageIndicatorStyle，热门时右上角画红点 */
	private static class TabView extends TextView {
		private final int mIndex;
		private boolean mHot;
		private final Paint mHotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TabView(Context context, int index) {
			// Passing the style attribute as the default style gives each tab the theme's tab
			// look.
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			mIndex = index;
			mHotPaint.setColor(Color.RED);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mHot) {
				// 画在文字右上方
				float r = 3 * getResources().getDisplayMetrics().density;
				// Assumes centred text: view width 100 and text width 40 put the text end at 70.
				float textEnd = (getWidth() + getPaint().measureText(getText().toString())) / 2;
				// The dot's centre sits r right of the text end but is kept r inside the right
				// edge, and sits vertically at half the top padding plus r.
				canvas.drawCircle(Math.min(getWidth() - r, textEnd + r), getPaddingTop() / 2f + r, r, mHotPaint);
			}
		}
	}
}
