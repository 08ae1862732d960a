/*
 * Builds Universal Image Loader display options, turns drawable ids and file paths into the URI
 * schemes that loader accepts, and removes one URI's image from both of its caches.
 */
package com.galsalia.SDK.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

/**
 * ImageLoader的常用配置
 */
public class ImageLoaderUtil {

	public static DisplayImageOptions getDisplayImageOptions(boolean cache) {
		// RGB_565 decodes at 2 bytes per pixel but drops alpha.
		return new DisplayImageOptions.Builder().cacheInMemory(cache)
				.cacheOnDisc(cache).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** defImg 为加载中、地址为空和加载失败时显示的图片 */
	public static DisplayImageOptions getDisplayImageOptions(boolean cache, int defImg) {
		return new DisplayImageOptions.Builder().showStubImage(defImg)
				.showImageForEmptyUri(defImg).showImageOnFail(defImg)
				.cacheInMemory(cache).cacheOnDisc(cache)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static String convertDrawablePath2URI(Integer drawableId) {
		return "drawable://" + drawableId;
	}

	public static String convertFilePath2URI(String path) {
		return "file://" + path;
	}

	/** 从内存和磁盘缓存中删除该地址的图片 */
	public static void clearCacheWithKey(ImageLoader loader, String key) {
		// The key must be the exact URI string that was used when the image was displayed.
		MemoryCacheUtil.removeFromCache(key, loader.getMemoryCache());
		DiscCacheUtil.removeFromCache(key, loader.getDiscCache());
	}
}
