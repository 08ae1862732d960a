package com.galsalia.SDK.sns.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.galsalia.SDK.sns.callback.ShareCallback;
import com.galsalia.SDK.sns.exception.WeiboException;
import com.galsalia.SDK.sns.exception.WeiboExceptionCode;

/**
 * Stand-in for sharing through the WeChat SDK (not available here). It asks the system whether
 * the WeChat app is installed: without it a share ends in WX_NOT_SUUORT, as on a device without
 * WeChat; with it the message is handed to the WeChat app, and the share is reported sent.
 */
public class WXShareUtil {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static void sendImageText(Activity activity, String title, String text, Bitmap bmp,
			String url, ShareCallback callback, boolean isTimeLine) throws WeiboException {
		// The title and bitmap are dropped: only the text and the link go out, joined into one
		// plain-text message.
		send(activity, text + (url == null ? "" : " " + url), callback, isTimeLine);
	}

	public static void sendText(Context context, String text, ShareCallback callback,
			boolean isTimeLine) throws WeiboException {
		send(context, text, callback, isTimeLine);
	}

	private static void send(Context context, String text, ShareCallback callback, boolean isTimeLine)
			throws WeiboException {
		int code = isTimeLine ? WeiboExceptionCode.WX_NOT_SUUORT_TIME_LINE : WeiboExceptionCode.WX_NOT_SUUORT;
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new WeiboException(code, "未安装微信客户端,无法分享");
		}
		context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// The share is reported sent as soon as WeChat's share screen is opened. Through the
		// WeChat SDK, the result comes back later, after the user finishes.
		callback.OnSentComplete(isTimeLine ? 1 : 0, "");
	}
}
