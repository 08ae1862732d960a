/*
 * Plays a sequence of ad images in an ImageSwitcher, then leaves for the next screen. The
 * arguments carry the image URLs ("ad_url"), the target activity class ("to_clas") and
 * "jump_type". Only images already in the disk cache are shown, each for the backend-supplied
 * time; uncached ones are skipped after their download is started. After the last index, outAd
 * finishes the host activity and opens either the target class with the same arguments or the
 * offer wall. The next_img_pending flag lets onStart restart a timer that onStop cancelled.
 */
package com.tv.galsalia.module.ad;

import java.io.File;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.ad.utils.AdJump;
import com.tv.galsalia.net.BackendUtil;

public class AdFragment extends BasicFragment {
	private ImageSwitcher image_switcher;
	private String[] url;
	private Class<? extends Fragment> to_clas;
	/**
	 * The default of 3000 ms is replaced in init by the backend value.
	 */
	private int ad_run_time = 3 * 1000;
	private int jump_type = 0;// 0 直接进入软件 1 直接点击进入到点入tab页
	private DisplayImageOptions options = getDisplayImageOptions(true);
	private ShowNextImgRunnable run_next_img = new ShowNextImgRunnable();
	/**
	 * This is true from the moment the next-image timer is posted until it runs. onStart uses it
	 * to re-post the timer that onStop removed.
	 */
	private boolean next_img_pending = false;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_ad);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ad_page, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initBitmap();
		imageSwitcher();
		showAdImage(0);
		setImageAnim();
	}

	private void init() {
		image_switcher = (ImageSwitcher) getView().findViewById(R.id.ad_page_img_switcher);
		to_clas = (Class<? extends Fragment>) getArguments().getSerializable("to_clas");
		url = getArguments().getStringArray("ad_url");
		jump_type = getArguments().getInt("jump_type", 0);
		// The value was already read above, so the stored argument is reset to 0. Any later read
		// of these arguments, including the extras forwarded by outAd, then sees 0.
		getArguments().putInt("jump_type", 0);
		ad_run_time = BackendUtil.getInstance(getActivity()).getStime();
	}

	private void initBitmap() {
		// Every URL is requested up front, so later images may already be cached when showAdImage
		// reaches them. A null array skips the loop.
		for (int i = 0; url != null && i < url.length; i++) {
			ImageLoader.getInstance().loadImage(url[i], options, null);
		}
	}

	// 设置显示图片
	private void imageSwitcher() {
		image_switcher.setFactory(new ViewSwitcher.ViewFactory() {

			public View makeView() {
				ImageView i = new ImageView(getActivity());
				i.setScaleType(ImageView.ScaleType.FIT_XY);
				i.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
				return i;
			}
		});
	}

	// 设置动画效果
	private void setImageAnim() {
		Animation an_in = new AlphaAnimation(0, 1);
		Animation an_out = new AlphaAnimation(1, 0);
		an_in.setDuration(400);
		an_out.setDuration(400);
		image_switcher.setInAnimation(an_in);
		image_switcher.setOutAnimation(an_out);
	}

	/**
	 * Walks the URLs recursively. For example, with three URLs where only index 1 is cached: index
	 * 0 starts a download and moves on, index 1 is shown and schedules index 2, index 2 is
	 * skipped, and index 3 exceeds the length and calls outAd.
	 */
	private void showAdImage(final int i) {
		SDLog.i("info", "showAdImage  " + i);
		if (url == null || i >= url.length) {
			outAd();
			return;
		}
		final ImageLoader loader = ImageLoader.getInstance();
		// Only an image found in the disk cache is displayed, so the ad never waits on a network
		// fetch.
		File cache_file = DiscCacheUtil.findInCache(url[i], loader.getDiscCache());
		if (cache_file != null) {
			loader.loadImage(url[i], options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load skips to the next image, while a cancelled load retries the
					// same index.
					showAdImage(i + 1);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					showAdImage(i);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					image_switcher.setImageDrawable(new BitmapDrawable(loadedImage));
					run_next_img.setImgIndex(i + 1);
					SDLog.i("info", "showAdImage  postDelayed " + i);
					next_img_pending = true;
					// The timer runs ShowNextImgRunnable, which clears the flag and shows index i
					// + 1.
					postDelayed(run_next_img, ad_run_time);
				}
			});
		} else {
			// Starts a download so the image may be cached for a later showing, then moves on at
			// once.
			loader.loadImage(url[i], options, null);
			showAdImage(i + 1);
		}
	}

	/**
	 * Keeps the index to show next, so the same instance can be removed and re-posted by the
	 * lifecycle methods.
	 */
	class ShowNextImgRunnable implements Runnable {
		private int index;

		public void setImgIndex(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			next_img_pending = false;
			showAdImage(index);
		}
	}

	private void outAd() {
		SDLog.i("info", "outAd");
		// Cancels any pending timer so no further image is shown after leaving.
		removeCallbacks(run_next_img);
		// Stops here when the fragment is detached, because starting an activity would need its
		// host.
		if (getActivity() == null || getFragmentManager() == null) {
			SDLog.i("info", "outAd return");
			return;
		}
		// jump_type 1 opens the offer wall and needs no target class.
		if (jump_type == 1) {// 直接扩间点击进入点入tab
			AdJump.jumpDm(getActivity());
			getActivity().finish();
		} else {
			Intent intent = new Intent(getActivity(), to_clas);
			// Forwards the same arguments, including the ad keys, to the target activity.
			intent.putExtras(getArguments());
			startActivity(intent);
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		removeCallbacks(run_next_img);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		removeCallbacks(run_next_img);
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (next_img_pending) {
			// Removing first prevents a double post if the timer is still queued.
			removeCallbacks(run_next_img);
			postDelayed(run_next_img, ad_run_time);
		}
	}
}
