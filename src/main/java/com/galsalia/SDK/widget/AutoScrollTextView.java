/*
 * Scrolls a single line of text leftward by redrawing it each frame at x = viewWidth - step, where
 * step grows by speed pixels per frame. initDisplayMetrics must run first to set the scroll width
 * to the screen width, and startScroll begins the self-invalidating frame loop. setText and onDraw
 * keep the drawn text and its measured width in step with TextView's text.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯文字:文字从右向左循环滚动,getText()仍返回原文字
 */
public class AutoScrollTextView extends TextView {
	/** 滚动宽度,initDisplayMetrics取屏幕宽 */
	private float viewWidth;
	/**
	 * Pixel width of the text, used to tell when it has fully left the left edge.
	 */
	private float textLength;
	/** 已滚动的距离;等于viewWidth时文字位于左边缘 */
	private float step;
	private float speed = 0.5f;
	private boolean isStarting = false;
	private String text = "";

	public AutoScrollTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void initDisplayMetrics(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		viewWidth = dm.widthPixels;
		// Starting at step = viewWidth puts the text at x = 0, the left edge.
		step = viewWidth;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		super.setText(this.text);
		textLength = getPaint().measureText(this.text);
		step = viewWidth;
	}

	/** 每帧移动的像素 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		String current = getText().toString();
		// Picks up text set through TextView's other setText overloads, which bypass the String
		// overload above, and measures it again.
		if (!current.equals(text)) {
			text = current;
			textLength = paint.measureText(text);
		}
		paint.setColor(getCurrentTextColor());
		// With step = viewWidth the text sits at x = 0; with step = 0 it starts just past the
		// right edge.
		canvas.drawText(text, viewWidth - step, getBaseline(), paint);
		if (!isStarting) {
			return;
		}
		step += speed;
		// 文字完全移出左边后,从右边缘重新进入
		if (step > viewWidth + textLength) {
			// With a width of 1080 and text 200 px wide, the reset happens once step passes 1280,
			// when x = -200 puts the text's right end at the left edge.
			step = 0;
		}
		// Requests the next frame, so the text keeps moving for as long as the view is drawn.
		invalidate();
	}
}
