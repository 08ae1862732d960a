/*
 * Defines the app's folder tree on external storage (root, cache, image cache) and creates missing
 * folders on demand. It also generates unique image file paths. Clearing removes files from disk
 * and from Universal Image Loader's memory and disc caches. clear deletes the whole root and then
 * calls initDir, so later writers still find the folders.
 */
package com.tv.galsalia.utils;

import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.galsalia.SDK.utils.FileUtil;
import com.galsalia.SDK.utils.ImageLoaderUtil;

import java.io.File;
import java.util.UUID;

public class CacheUtils {
	/**
	 * The path ends with a slash so the subfolder constants can simply append their names.
	 */
	public static final String DIR_ROOT = Environment.getExternalStorageDirectory() + "/TVYYL_KTTV/";
	public static final String DIR_CACHE = DIR_ROOT + "cache/";
	public static final String DIR_CACHE_IMAGE = DIR_ROOT + "cache/image/";

	public static void initDir() {
		File f = new File(DIR_ROOT);
		if (!f.exists()) {
			// mkdirs also creates missing parents; its boolean result is ignored.
			f.mkdirs();
		}
		f = new File(DIR_CACHE);
		if (!f.exists()) {
			f.mkdirs();
		}

		f = new File(DIR_CACHE_IMAGE);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static String createImgPath() {
		// A random UUID gives each call a distinct name. Only the folder is ensured; no file is
		// created.
		String path = DIR_CACHE_IMAGE + File.separator + UUID.randomUUID().toString() + ".jpg";
		File f = new File(DIR_CACHE_IMAGE);
		if (!f.exists()) {
			f.mkdirs();
		}
		return path;

	}

	public static void removeImageloaderCache(String imgUri, ImageLoader loader) {
		// The same URI is evicted from both caches so the loader cannot serve a stale copy from
		// either.
		MemoryCacheUtil.removeFromCache(imgUri, loader.getMemoryCache());
		DiscCacheUtil.removeFromCache(imgUri, loader.getDiscCache());
	}

	public static void clear() {
		FileUtil.delFile(DIR_ROOT);
		initDir();
	}

	public static void clearHeadCache() {
		// Three fixed avatar files are deleted from disk. Their file URIs are then evicted from
		// the loader caches so the old pictures stop showing.
		FileUtil.delFile(DIR_CACHE_IMAGE + "userpic_bg.png");
		FileUtil.delFile(DIR_CACHE_IMAGE + "user_photo.png");
		FileUtil.delFile(DIR_CACHE_IMAGE + "user_photo_main.png");

		ImageLoaderUtil.clearCacheWithKey(ImageLoader.getInstance(),
				ImageLoaderUtil.convertFilePath2URI(DIR_CACHE_IMAGE + "userpic_bg.png"));
		ImageLoaderUtil.clearCacheWithKey(ImageLoader.getInstance(),
				ImageLoaderUtil.convertFilePath2URI(DIR_CACHE_IMAGE + "user_photo.png"));
		ImageLoaderUtil.clearCacheWithKey(ImageLoader.getInstance(),
				ImageLoaderUtil.convertFilePath2URI(DIR_CACHE_IMAGE + "user_photo_main.png"));
	}
}
