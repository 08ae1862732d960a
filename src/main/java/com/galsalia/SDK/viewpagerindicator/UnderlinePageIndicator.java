/*
 * Draws one bar a page-slot wide, in the selected colour, whose horizontal position follows the
 * current page plus the scroll offset held by BasePageIndicator. The constructor reads the colour
 * and the fade flag from styled attributes, falling back to resource defaults, and
 * setSelectedColor repaints with a new colour.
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
 * 下划线指示器：把宽度按页数等分，在当前页（随滑动移动）的那一格画一条选中色的横条。
 */
public class UnderlinePageIndicator extends BasePageIndicator {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlinePageIndicator,
				R.attr.vpiUnderlinePageIndicatorStyle, 0);
		mPaint.setColor(a.getColor(R.styleable.UnderlinePageIndicator_selectedColor,
				res.getColor(R.color.default_underline_indicator_selected_color)));
		setFades(a.getBoolean(R.styleable.UnderlinePageIndicator_fades,
				res.getBoolean(R.bool.default_underline_indicator_fades)));
		a.recycle();
	}

	public void setSelectedColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// No pages means nothing to draw, and it keeps the division below from producing an
		// infinite slot width.
		if (count == 0) {
			return;
		}
		// Content width is split evenly among pages; for example, a width of 300 with no padding
		// and 3 pages gives 100 per slot.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// The fractional offset slides the bar between slots: page 1 with offset 0.5 puts the left
		// edge at 150, so the bar spans 150 to 250.
		float left = getPaddingLeft() + (mCurrentPage + mPageOffset) * pageWidth;
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}
}
