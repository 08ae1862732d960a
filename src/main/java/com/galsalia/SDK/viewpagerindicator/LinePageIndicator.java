/*
 * Draws one horizontal line segment per page in a centred row and colours the segment nearest the
 * current scroll position with the selected paint. Both paints share one stroke width, and setters
 * that change geometry request a relayout.
 */
package com.galsalia.SDK.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galsalia.SDK.R;

/**
 * 线段指示器：每页一段横线，当前页的线段用选中色，整排水平居中。
 */
public class LinePageIndicator extends BasePageIndicator {

	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLineWidth;
	private float mGapWidth;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinePageIndicator,
				R.attr.vpiLinePageIndicatorStyle, 0);
		mPaintSelected.setColor(a.getColor(R.styleable.LinePageIndicator_selectedColor,
				res.getColor(R.color.default_line_indicator_selected_color)));
		mPaintUnselected.setColor(a.getColor(R.styleable.LinePageIndicator_unselectedColor,
				res.getColor(R.color.default_line_indicator_unselected_color)));
		// Goes through setStrokeWidth so both paints get the same width.
		setStrokeWidth(a.getDimension(R.styleable.LinePageIndicator_strokeWidth,
				res.getDimension(R.dimen.default_line_indicator_stroke_width)));
		mLineWidth = a.getDimension(R.styleable.LinePageIndicator_lineWidth,
				res.getDimension(R.dimen.default_line_indicator_line_width));
		mGapWidth = a.getDimension(R.styleable.LinePageIndicator_gapWidth,
				res.getDimension(R.dimen.default_line_indicator_gap_width));
		a.recycle();
	}

	public void setSelectedColor(int color) {
		mPaintSelected.setColor(color);
		invalidate();
	}

	public void setUnselectedColor(int color) {
		mPaintUnselected.setColor(color);
		invalidate();
	}

	/** 线的粗细 */
	public void setStrokeWidth(float width) {
		mPaintSelected.setStrokeWidth(width);
		mPaintUnselected.setStrokeWidth(width);
		requestLayout();
		invalidate();
	}

	/** 每段线的长度 */
	public void setLineWidth(float width) {
		mLineWidth = width;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Line width 12, gap 4 and 3 pages give row width 44; in a 100 px view left is 28, with
		// segments starting at 28, 44 and 60.
		float rowWidth = count * mLineWidth + (count - 1) * mGapWidth;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		// A stroke is centred on its line, so moving half its width down keeps the top edge at the
		// padding.
		float y = getPaddingTop() + mPaintSelected.getStrokeWidth() / 2;
		// 滑动中选中离得最近的那一页
		int selected = Math.round(mCurrentPage + mPageOffset);
		for (int i = 0; i < count; i++) {
			float x = left + i * (mLineWidth + mGapWidth);
			canvas.drawLine(x, y, x + mLineWidth, y, i == selected ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth
				+ Math.max(0, count - 1) * mGapWidth + 1);
		// Height is one stroke thick plus 1 for truncation; gap and line width only affect the
		// width.
		int height = (int) (getPaddingTop() + getPaddingBottom() + mPaintSelected.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
