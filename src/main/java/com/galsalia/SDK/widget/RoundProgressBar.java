/*
 * Draws a full ring in the background colour and then a progress arc starting at the top. The arc
 * sweeps clockwise, in proportion to progress over max. In FILL style the arc is a filled wedge
 * joined to the centre. Colours, ring width, max and style come from styled attributes with fixed
 * defaults. setProgress clamps the value and schedules a redraw.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galsalia.SDK.R;

/**
 * 圆环进度条:底色圆环上从顶部顺时针画出进度弧(style为FILL时画扇形)
 */
public class RoundProgressBar extends View {
	/**
	 * Values for the style attribute: STROKE draws an outlined arc, FILL a filled wedge.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	/**
	 * Upper bound of progress, read once from the max attribute and 100 by default.
	 */
	private int max;
	private int style;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFFFF9900);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 4 * context.getResources().getDisplayMetrics().density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	/** 进度,限制在0~max之间;可在非UI线程调用 */
	public void setProgress(int progress) {
		// Clamped against max at call time; with max 100, -5 becomes 0 and 130 becomes 100.
		this.progress = Math.max(0, Math.min(progress, max));
		// postInvalidate can be called off the UI thread, unlike invalidate.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the stroke width is subtracted so the ring stays inside the view; a 200 by 200 view
		// with a width of 8 gives a radius of 96.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setColor(roundProgressColor);
		// The shared paint is set back to the right style on every draw, because the ring above
		// left it as STROKE.
		paint.setStyle(style == FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		// Angle -90 is the top of the circle; progress 25 of 100 sweeps 90 degrees, and useCenter
		// is true only for FILL.
		canvas.drawArc(oval, -90, 360f * progress / max, style == FILL, paint);
	}
}
