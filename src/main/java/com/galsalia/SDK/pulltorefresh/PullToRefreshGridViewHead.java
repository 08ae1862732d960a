package com.galsalia.SDK.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 带头部的下拉刷新 GridView：刷新视图是 InternalGridView，可以 addHeaderView
 */
public class PullToRefreshGridViewHead extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridViewHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalGridView(context, attrs);
	}

	/**
	 * 可加头部的 GridView。每个头部独占一行：该行第一格放头部（宽度铺满整行），其余格子是不可见的占位，
	 * 所以适配器里的第 0 项排在位置 列数×头部数 上。
	 */
	public static class InternalGridView extends GridView {
		/** 每个头部所在的格子 */
		private final ArrayList<FullWidthCell> mHeaderCells = new ArrayList<FullWidthCell>();
		private ListAdapter mAdapter;

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void addHeaderView(View v) {
			FullWidthCell cell = new FullWidthCell(getContext());
			cell.addView(v);
			mHeaderCells.add(cell);
			if (mAdapter != null) {
				setAdapter(mAdapter);
			}
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			super.setAdapter(adapter == null || mHeaderCells.isEmpty() ? adapter
					: new HeaderAdapter(adapter));
		}

		private int columns() {
			return Math.max(getNumColumns(), 1);
		}

		/** 头部格子：量宽时取整个 GridView 的内容宽度；同一行的占位格随它重新量高 */
		private class FullWidthCell extends FrameLayout {
			private final ArrayList<View> mPlaceholders = new ArrayList<View>();

			FullWidthCell(Context context) {
				super(context);
			}

			/** 本行第 index 个占位格（从 0 起） */
			View placeholder(int index) {
				while (mPlaceholders.size() <= index) {
					mPlaceholders.add(new Placeholder(getContext(), this));
				}
				return mPlaceholders.get(index);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = InternalGridView.this.getMeasuredWidth()
						- InternalGridView.this.getPaddingLeft()
						- InternalGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						heightMeasureSpec);
				for (View p : mPlaceholders) {
					p.forceLayout();
				}
			}
		}

		/** 头部行里的占位格：不可见，高度同头部（GridView 以一行最后一格的底边作为下一行的起点） */
		private static class Placeholder extends View {
			private final View mCell;

			Placeholder(Context context, View cell) {
				super(context);
				mCell = cell;
				setVisibility(View.INVISIBLE);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mCell.getMeasuredHeight());
			}
		}

		/** 在调用方的适配器前面插入头部行 */
		private class HeaderAdapter implements ListAdapter {
			private final ListAdapter mInner;

			HeaderAdapter(ListAdapter inner) {
				mInner = inner;
			}

			private int headerCount() {
				return mHeaderCells.size() * columns();
			}

			@Override
			public int getCount() {
				return headerCount() + mInner.getCount();
			}

			@Override
			public Object getItem(int position) {
				int n = headerCount();
				return position < n ? null : mInner.getItem(position - n);
			}

			@Override
			public long getItemId(int position) {
				int n = headerCount();
				return position < n ? -1 : mInner.getItemId(position - n);
			}

			@Override
			public boolean hasStableIds() {
				return mInner.hasStableIds();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				int n = headerCount();
				if (position >= n) {
					return mInner.getView(position - n, convertView, parent);
				}
				FullWidthCell cell = mHeaderCells.get(position / columns());
				int column = position % columns();
				return column == 0 ? cell : cell.placeholder(column - 1);
			}

			@Override
			public int getItemViewType(int position) {
				int n = headerCount();
				return position < n ? ITEM_VIEW_TYPE_IGNORE : mInner.getItemViewType(position - n);
			}

			@Override
			public int getViewTypeCount() {
				return mInner.getViewTypeCount();
			}

			@Override
			public boolean isEmpty() {
				return getCount() == 0;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public boolean isEnabled(int position) {
				int n = headerCount();
				return position >= n && mInner.isEnabled(position - n);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				mInner.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				mInner.unregisterDataSetObserver(observer);
			}
		}
	}
}
