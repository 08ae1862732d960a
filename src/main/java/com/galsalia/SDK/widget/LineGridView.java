/*
 * A GridView that measures itself at the full height of all its rows, so it does not scroll
 * itself. After the children are drawn, it can draw divider lines between adjacent cells.
 * isShowLine turns the lines on or off, sets their colour and repaints.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 可在格子之间画分隔线的GridView;高度按全部行展开,可放在ScrollView或ListView头部中
 */
public class LineGridView extends GridView {
	private boolean isShowLine = false;
	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否显示格子间的分隔线,color为线的颜色 */
	public void isShowLine(boolean show, int color) {
		isShowLine = show;
		linePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, and AT_MOST with that bound
		// lets the grid report the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!isShowLine) {
			return;
		}
		int columns = getNumColumns();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View cell = getChildAt(i);
			// 右侧有格子时画竖线,下方有格子时画横线
			if ((i + 1) % columns != 0 && i + 1 < count) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			if (i + columns < count) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
			}
		}
	}
}
