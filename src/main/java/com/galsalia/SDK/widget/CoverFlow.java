/*
 * A Gallery that carries a card width and height read from the layout attributes, which callers
 * read through the getters to size their items. When these are not set, they default to 240 by 160
 * dp converted to pixels. setCanTouch(false) makes onTouchEvent turn events away before Gallery
 * handles them, so swiping no longer turns it.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.galsalia.SDK.R;

/**
 * 封面流:Gallery,卡片尺寸取自imageWidth/imageHeight属性;setCanTouch(false)时自身不响应滑动,子控件仍可触摸
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
	/** 未在布局中设置时的卡片尺寸,dp */
	private static final int DEF_IMAGE_WIDTH_DP = 240;
	private static final int DEF_IMAGE_HEIGHT_DP = 160;

	private float imageWidth;
	private float imageHeight;
	private boolean canTouch = true;

	public CoverFlow(Context context) {
		this(context, null);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.galleryStyle);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverFlow);
		// getDimension returns pixels, so the dp default is multiplied by density to match; at a
		// density of 2 the default width is 480 px.
		imageWidth = a.getDimension(R.styleable.CoverFlow_imageWidth, DEF_IMAGE_WIDTH_DP * density);
		imageHeight = a.getDimension(R.styleable.CoverFlow_imageHeight, DEF_IMAGE_HEIGHT_DP * density);
		a.recycle();
	}

	/**
	 * Card width in pixels, already scaled from dp when the default is used.
	 */
	public float getImageWidth() {
		return imageWidth;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	/** false时手指滑动不再转动封面流(防止刮卡时带动卡片) */
	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canTouch) {
			// Returning false reports the event as unhandled, so Gallery's scroll and fling logic
			// never sees it.
			return false;
		}
		return super.onTouchEvent(event);
	}
}
