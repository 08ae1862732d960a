/*
 * Converts dp to pixels, reads the status bar height from the window's visible frame, and hides or
 * forces the soft keyboard through InputMethodManager.
 */
package com.galsalia.SDK.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸换算与软键盘显示/隐藏
 */
public class ScreenTools {

	/** dp转像素,四舍五入 */
	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
		return (int) (dip * density + 0.5f);
	}

	/** 状态栏高度:窗口可见区域的顶部 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/** 隐藏当前焦点控件的软键盘 */
	public static void hideSoftKeybord(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** 为控件v弹出软键盘 */
	public static void showSoftKeybord(Activity activity, View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}
}
