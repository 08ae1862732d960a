/*
 * Text helpers for emptiness checks, resource lookups that log and fall back instead of throwing,
 * and text size spans. isEmpty underlies most of the other methods, and getStringByID feeds
 * concatStr and the resource-ID overloads in ViewHelper.
 */
package com.galsalia.SDK.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;

import java.util.regex.Pattern;

public class StringUtil {

	private static final String TAG = "StringUtil";

	/**
	 * After trimming, the literal text "null" also counts as empty, so " null " returns true.
	 */
	public static boolean isEmpty(Object obj) {
		return null == obj || obj.toString().trim().equals("") || obj.toString().trim().equals("null") ? true : false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static String filter(String target) {

		return target == null ? "" : target.trim();
	}

	public static String getStringByID(Context context, int id) {
		// Stays "" if the lookup throws, for example on an unknown ID, so callers get empty text
		// instead of an exception.
		String ret = "";
		try {
			ret = context.getResources().getString(id);
		} catch (Exception e) {
			String msg = "StringUtil.getStringByID err";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Log.e(TAG, msg);
		}
		return ret;
	}

	public static String[] getStringArrayByID(Context context, int id) {
		// Unlike getStringByID, a failed lookup returns null here, not an empty array.
		String[] strs = null;
		try {
			strs = context.getResources().getStringArray(id);
		} catch (Exception e) {
			String msg = "StringUtil.getStringByID err";
			if (e.getMessage() != null) {
				msg = e.getMessage();
			}
			Log.e(TAG, msg);
		}
		return strs;
	}

	/**
	 * Appends err in parentheses to msg, unless err is empty or contains Latin letters.
	 */
	public static String addErrMsg(String msg, String err) {
		String ret = msg;
		if (isNotEmpty(err) && !isContainsEnglish(err)) {
			ret += ("(" + err + ")");
		}
		return ret;
	}

	public static boolean isContainsEnglish(String str) {
		// Only ASCII letters match, in either case. Example: "Err 404" returns true and "404"
		// returns false.
		return Pattern.compile("(?i)[a-z]").matcher(str).find();
	}

	public static String concatStr(Context context, int[] res) {
		StringBuffer sb = new StringBuffer();
		String str;
		for (int i = 0; i < res.length; i++) {
			str = StringUtil.getStringByID(context, res[i]);
			// Lookups that fail or resolve to blank or "null" text add nothing.
			if (StringUtil.isNotEmpty(str)) {
				sb.append(str);
			}
		}
		return sb.toString();
	}

	public static Spannable getSpannableTextSize(Context context, int size, String str) {
		return getSpannableTextSize(context, size, str, 0, str.length());
	}

	public static Spannable getSpannableTextSize(Context context, int size, String str, int start, int end) {
		// size is in dp and is converted to pixels for this display. At density 2.0, size 14
		// becomes 28 px, with any fraction truncated by the cast.
		AbsoluteSizeSpan text_small_size = new AbsoluteSizeSpan(
		        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources()
		                .getDisplayMetrics()));
		Spannable ret = new SpannableStringBuilder(str);
		// With exclusive-exclusive flags, text inserted at either edge of [start, end) does not
		// take the size.
		ret.setSpan(text_small_size, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ret;
	}

}
