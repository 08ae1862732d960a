/*
 * Starts UserActivity. jumpUser casts the context to Activity for JumpActivityHelper, so it needs
 * an Activity; jumpUserRegister starts it with the extra KEY_SHOW set to 1.
 */
package com.tv.galsalia.module.user.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galsalia.SDK.utils.JumpActivityHelper;
import com.tv.galsalia.module.user.UserActivity;

/**
 * 跳转的统一助手类
 */
public class UserJumpHelper {

	public static void jumpUser(Context context) {
		JumpActivityHelper.jump((Activity) context, UserActivity.class);
	}

	/** 跳转到用户界面 设置为注册页面 */
	public static void jumpUserRegister(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("KEY_SHOW", 1);
		context.startActivity(intent);
	}
}
