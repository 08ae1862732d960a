/*
 * Draws one circle per page in a horizontally centred row, each a page-coloured fill with an
 * optional outline, then a filled dot over them at the current page plus scroll offset, so the dot
 * slides between pages. Colours and sizes come from attributes with resource defaults, and setters
 * relayout when geometry changes.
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
 * 圆点指示器：每页一个空心/浅色圆点，当前页（随滑动移动）画成实心圆点，整排水平居中。
 */
public class CirclePageIndicator extends BasePageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	/** 相邻两个圆点之间的空隙，默认等于半径 */
	private int mSpacing;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator,
				R.attr.vpiCirclePageIndicatorStyle, 0);
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
				res.getColor(R.color.default_circle_indicator_page_color)));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
				res.getColor(R.color.default_circle_indicator_stroke_color)));
		mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
				res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
				res.getColor(R.color.default_circle_indicator_fill_color)));
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius,
				res.getDimension(R.dimen.default_circle_indicator_radius));
		a.recycle();
		// Spacing starts equal to the radius; setSpacing overrides it.
		mSpacing = (int) mRadius;
	}

	public void setPageColor(int color) {
		mPaintPage.setColor(color);
		invalidate();
	}

	public void setFillColor(int color) {
		mPaintFill.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mPaintStroke.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		mPaintStroke.setStrokeWidth(width);
		invalidate();
	}

	public void setRadius(float radius) {
		mRadius = radius;
		requestLayout();
		invalidate();
	}

	/** 圆点之间的空隙（像素） */
	public void setSpacing(int spacing) {
		mSpacing = spacing;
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
		float step = 2 * mRadius + mSpacing;
		// Radius 4, spacing 4 and 3 pages give step 12 and row width 32; in a 100 px view without
		// padding, left is 38, so centres fall at 38, 50 and 62.
		float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		// Centres sit one stroke width lower than the radius alone would put them, so the outline
		// is not cut off at the top.
		float cy = getPaddingTop() + mRadius + mPaintStroke.getStrokeWidth();
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, mRadius, mPaintPage);
			if (mPaintStroke.getStrokeWidth() > 0) {
				// Shrinking the radius by half the stroke width keeps the outline inside the dot.
				canvas.drawCircle(cx, cy, mRadius - mPaintStroke.getStrokeWidth() / 2, mPaintStroke);
			}
		}
		// Page 1 with offset 0.5 puts the filled dot at 38 + 1.5 * 12 = 56, halfway between two
		// circles.
		canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The extra 1 absorbs truncation; with 0 pages only the padding remains.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mSpacing + 1);
		// Height allows two stroke widths, matching the offset used in onDraw.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius
				+ 2 * mPaintStroke.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
