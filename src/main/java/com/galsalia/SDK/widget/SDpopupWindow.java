/*
 * A PopupWindow with a fixed size, focus setting and transparent background. It can inflate its
 * content from a layout id and look up views inside that content. dismiss(int) arranges a delayed
 * close through a main-thread Handler, and the posted runnable closes the window only if it is
 * still showing.
 */
package com.galsalia.SDK.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗:可用布局id设置内容,可延时关闭
 */
public class SDpopupWindow extends PopupWindow {
	private Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			// The window may already be closed by the back key or an outside touch before the
			// delay ends.
			if (isShowing()) {
				dismiss();
			}
		}
	};

	public SDpopupWindow(Context context, int width, int height, boolean focusable) {
		super(context);
		this.context = context;
		setWidth(width);
		setHeight(height);
		setFocusable(focusable);
		// 透明背景:内容自带背景,并且返回键和点击外部可关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setContentView(int layoutRes) {
		// Inflating with a null parent means the root view's layout_ attributes are not applied.
		setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
	}

	public View findViewById(int id) {
		// Content must be set first; getContentView is null before that.
		return getContentView().findViewById(id);
	}

	public View getContextView() {
		return getContentView();
	}

	/** delay毫秒后关闭 */
	public void dismiss(int delay) {
		// A second call replaces the pending close, so only the latest delay counts.
		handler.removeCallbacks(dismissRunnable);
		handler.postDelayed(dismissRunnable, delay);
	}
}
