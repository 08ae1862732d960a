/*
 * Builds intents for picking an image from the gallery or capturing a photo to a file, and turns
 * the returned image Uri back into a file path.
 */
package com.galsalia.SDK.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 从相册选图、拍照的Intent,以及选中图片的路径
 */
public class TakePhotoUtil {

	public static Intent getPhotoIntentForResult() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	/** 拍照并保存到path */
	public static Intent getCameraIntentForResult(Activity activity, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		return intent;
	}

	/** file:// 直接取路径,content:// 从媒体库查询 */
	public static String getPhotoPathByUri(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path; other Uris are looked up in the media store's DATA
		// column, giving null when no row is found.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
