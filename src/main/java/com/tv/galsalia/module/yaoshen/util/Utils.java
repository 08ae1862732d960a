/*
 * Turns an integer into a SpannableString whose characters are each covered by a digit drawable.
 * The number therefore displays as images while the underlying text stays the decimal string. Each
 * character gets its own ImageSpan, scaled to a given height or left at the image's own size.
 */
package com.tv.galsalia.module.yaoshen.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.tv.galsalia.R;

public class Utils {

	/**
	 * 把数字转成 图片数字
	 * 
	 * @param context
	 * @param num
	 * @param text_size 图片高度，为0时使用图片原始大小
	 * @return
	 */
	public static SpannableString numTextToImg(Context context, int num,
			int text_size) {
		// For example, 205 becomes "205", and each of its three characters is replaced by one
		// image.
		String str = new String("" + num);
		SpannableString spannable = new SpannableString(str);
		for (int i = 0; i < str.length(); i++) {
			// Each one-character substring is parsed back to its single digit, which picks the
			// drawable below.
			int n = Integer.valueOf(str.substring(i, i + 1));
			Drawable drawable;
			switch (n) {
			case 0:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num0);
				break;
			case 1:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num1);
				break;
			case 2:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num2);
				break;
			case 3:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num3);
				break;
			case 4:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num4);
				break;
			case 5:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num5);
				break;
			case 6:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num6);
				break;
			case 7:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num7);
				break;
			case 8:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num8);
				break;
			case 9:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num9);
				break;
			default:
				drawable = context.getResources().getDrawable(
						R.drawable.ysz_god_num0);
				break;
			}
			// The width is scaled to keep the image's aspect ratio. For example, a 30x60 drawable
			// with text_size 40 gives w = 30*40/60 = 20, so the bounds are 20x40. A text_size of 0
			// keeps the drawable's intrinsic size.
			if (text_size != 0) {
				// 缩放大小到text的高度
				int w = (int) ((float) drawable.getIntrinsicWidth()
						* (float) text_size
						/ (float) drawable.getIntrinsicHeight());
				drawable.setBounds(0, 0, w, text_size);
			} else {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
			// ALIGN_BOTTOM lines the image's bottom up with the bottom of the text line.
			ImageSpan imageSpan = new ImageSpan(drawable,
					ImageSpan.ALIGN_BOTTOM);
			// The span covers exactly character i, so the characters map one to one onto images.
			spannable.setSpan(imageSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
