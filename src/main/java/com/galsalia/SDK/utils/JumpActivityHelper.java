/*
 * Starts activities from a calling Activity. Every overload funnels into one of two methods, which
 * call startActivity or startActivityForResult and can then finish the caller right after the
 * launch, removing it from the back stack.
 */
package com.galsalia.SDK.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JumpActivityHelper {

	public static void jump(Activity context, Class activityClass) {
		Intent intent = new Intent(context, activityClass);
		jump(context, intent, false);
	}

	public static void jump(Activity context, Class activityClass,
			boolean finish) {
		Intent intent = new Intent(context, activityClass);
		jump(context, intent, finish);
	}

	public static void jump(Activity context, Intent intent, boolean finish) {
		context.startActivity(intent);
		if (finish) {
			context.finish();
		}
	}

	public static void jumpForResult(Activity context, Intent intent,
			int reqCode, boolean finish) {
		context.startActivityForResult(intent, reqCode);
		if (finish) {
			context.finish();
		}
	}

	/**
	 * Contexts that are not Activities are ignored without any error.
	 */
	public static void finish(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

}
