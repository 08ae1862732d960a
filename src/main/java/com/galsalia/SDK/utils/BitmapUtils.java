/*
 * Clips a bitmap to a rounded rectangle with a thin coloured border, or box-blurs a copy with one
 * horizontal and one vertical pass over its pixel array; both return a new bitmap and leave src
 * untouched.
 */
package com.galsalia.SDK.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 圆角、模糊处理
 */
public class BitmapUtils {
	private static final int BORDER = 2;

	/** 圆角半径radius,外加一圈color颜色的边框 */
	public static Bitmap getRoundedBitmap(Bitmap src, int radius, int color) {
		int w = src.getWidth(), h = src.getHeight();
		// Radius is capped at half the shorter side: a 100x60 bitmap with radius 50 uses 30.
		float r = Math.min(radius, Math.min(w, h) / 2f);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// The rounded rectangle drawn first is a mask; SRC_IN then keeps source pixels only where
		// that mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, new Rect(0, 0, w, h), rect, paint);
		Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(BORDER);
		border.setColor(color);
		// A stroke straddles its path, so insetting by half its width keeps the whole border
		// inside the canvas.
		rect.inset(BORDER / 2f, BORDER / 2f);
		canvas.drawRoundRect(rect, r, r, border);
		return out;
	}

	/** 半径为radius像素的均值模糊(横向、纵向各一遍) */
	public static Bitmap fastblur(Context context, Bitmap src, int radius) {
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blur(pix, w, h, radius, 1, w);
		// Same routine with rows and steps swapped, so this pass walks columns of h pixels that
		// lie w apart.
		blur(pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 沿一个方向做均值模糊:len个像素一行,lines行,像素间隔step,行间隔lineStep */
	private static void blur(int[] pix, int len, int lines, int radius, int step, int lineStep) {
		// Averages read from this copy of the line, not from pix, so neighbours that are already
		// blurred never feed later pixels.
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = pix[base + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts only real samples: radius 2 at
				// i=0 averages 3 pixels.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				pix[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
