/*
 * Decodes images downscaled by a power-of-two sample size, re-encodes a bitmap as JPEG at falling
 * quality until it fits a size limit, and writes bitmaps to a file or the system gallery. Each
 * scaled decode is preceded by a bounds-only decode that supplies the dimensions sampleSize needs.
 */
package com.galsalia.SDK.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、压缩和保存
 */
public class ImageUtils {
	/** 缩小后的最大宽高 */
	private static final int SMALL_SIZE = 800;

	/** 按最大边长maxSize读取图片;isScale为false时按原尺寸读取 */
	public static Bitmap getBitmapByPath(String path, int maxSize, boolean isScale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (isScale) {
			// This first pass fills outWidth and outHeight without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = sampleSize(opts, maxSize);
			opts.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap getSmallBitmap(String path) {
		return getBitmapByPath(path, SMALL_SIZE, true);
	}

	public static Bitmap getSmallBitmap(Resources res, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, opts);
		opts.inSampleSize = sampleSize(opts, SMALL_SIZE);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, opts);
	}

	/** 压缩到不超过maxKB千字节的JPEG */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxKB) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 down to a floor of 10, so the result can still exceed maxKB; sizes
		// compare in whole KB, so 1500 bytes counts as 1.
		while (out.size() / 1024 > maxKB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// Decoding the JPEG bytes gives a new bitmap that carries the compression loss; the input
		// bitmap is unchanged.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}

	public static boolean saveImg(String path, Bitmap bitmap) {
		return saveImg(path, bitmap, 100);
	}

	/** 以JPEG质量quality保存到path */
	public static boolean saveImg(String path, Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Returns compress's own result; the stream is closed in finally either way.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 保存到系统相册,返回图片的Uri字符串 */
	public static String addBitmapToAlbum(Activity activity, Bitmap bitmap) {
		return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
	}

	private static int sampleSize(BitmapFactory.Options opts, int maxSize) {
		int size = 1;
		// Doubles while half the longest side stays at or above maxSize: 3000 px with maxSize 800
		// gives 2, which decodes to 1500 px, so the result never drops below maxSize unless the
		// source already did.
		while (Math.max(opts.outWidth, opts.outHeight) / (size * 2) >= maxSize) {
			size *= 2;
		}
		return size;
	}
}
