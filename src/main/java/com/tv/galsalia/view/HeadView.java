/*
 * Wraps an already inflated page header layout, keeps its child views and hands them to callers,
 * and adds a few behaviours on top. The constructor looks up each child by id once, so the layout
 * passed in must contain those ids. It also shows or hides the TV icon based on ShareData. The
 * inner UserHeadImg switches between the logged-in and logged-out avatars and loads the user
 * photo: it uses a cached PNG when one exists, and otherwise fetches the photo, rounds it and
 * writes it back through saveBitmap. WeatherHead fills the weather area from a WeatherInFo.
 */
package com.tv.galsalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.BitmapUtils;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.SDLog;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.WeatherInFo;
import com.tv.galsalia.sharedata.ShareData;
import com.tv.galsalia.sharedata.UserDataUtils;
import com.tv.galsalia.utils.CacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeadView {
	private ViewGroup mViewGroup;
	private Button btn_left, btn_right;
	private View v_title;
	private ImageView iv_icon;
	private TextView tv_title;
	private RadioGroup rg_bao;
	private RadioButton rb_left, rb_rigth;
	private ProgressBar pb_refresh;
	private View v_user_head;
	/**
	 * Non-static inner helper that reads the outer context and shares the isDisplayHead guard with
	 * this class.
	 */
	private UserHeadImg user_head;
	private View head_view_bg;
	private Context context;
	private View v_weather_head;

	private WeatherHead weatherHead;

	/**
	 * Set while a head image load is running so that repeated setLogin calls do not start
	 * overlapping loads. It is cleared after the cached file is shown, on cancel, on failure, on a
	 * completion with a non-null bitmap, and on logout.
	 */
	private boolean isDisplayHead = false;

	/**
	 * Options handed to UserDataUtils.showHeadImage for the remote photo: cached in memory and on
	 * disk, decoded as ARGB_8888 and downsampled by an integer factor.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public HeadView(Context context, ViewGroup layout) {
		this.context = context;
		this.mViewGroup = layout;
		this.btn_left = (Button) mViewGroup
				.findViewById(R.id.head_view_btn_left);
		this.btn_right = (Button) mViewGroup
				.findViewById(R.id.head_view_btn_right);
		this.v_title = mViewGroup.findViewById(R.id.head_view_v_title);
		this.iv_icon = (ImageView) mViewGroup.findViewById(R.id.head_view_icon);
		this.tv_title = (TextView) mViewGroup
				.findViewById(R.id.head_view_title);
		this.rg_bao = (RadioGroup) mViewGroup.findViewById(R.id.head_view_rg);
		this.rb_left = (RadioButton) mViewGroup
				.findViewById(R.id.head_view_rg_rb_left);
		this.rb_rigth = (RadioButton) mViewGroup
				.findViewById(R.id.head_view_rg_rb_right);
		this.pb_refresh = (ProgressBar) mViewGroup
				.findViewById(R.id.head_view_right_progress_bar);
		this.v_user_head = mViewGroup.findViewById(R.id.head_view_userimg);
		head_view_bg = mViewGroup.findViewById(R.id.head_view_bg);
		user_head = new UserHeadImg(v_user_head);

		// Icon visibility is read only here, so a later change to the stored flag takes effect
		// only for a new HeadView.
		ShareData sharedata = new ShareData(context);
		if (sharedata.isShowTVIcon()) {
			iv_icon.setVisibility(View.VISIBLE);
		} else {
			iv_icon.setVisibility(View.GONE);
		}

		v_weather_head = mViewGroup.findViewById(R.id.head_view_weather);
		weatherHead = new WeatherHead(v_weather_head);
	}

	public View getBackGroundView() {
		return head_view_bg;
	}

	public Button getButtonLeft() {
		return btn_left;
	}

	public Button getButtonRight() {
		return btn_right;
	}

	public View getTitleView() {
		return v_title;
	}

	public TextView getTitleTextView() {
		return tv_title;
	}

	public ImageView getIconView() {
		return iv_icon;
	}

	public RadioGroup getRadioGroup() {
		return rg_bao;
	}

	public RadioButton getRadioButtonLeft() {
		return rb_left;
	}

	public RadioButton getRadioButtonRight() {
		return rb_rigth;
	}

	public ProgressBar getProgressBar() {
		return pb_refresh;
	}

	/**
	 * The spinner takes the right button's place, and INVISIBLE keeps the button's layout space so
	 * the header does not shift.
	 */
	public void startLoadding() {
		pb_refresh.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * Passing false leaves the right button hidden after loading ends.
	 */
	public void stopLoadding(boolean isShowBtn) {
		if (isShowBtn) {
			btn_right.setVisibility(View.VISIBLE);
		}
		pb_refresh.setVisibility(View.INVISIBLE);
	}

	public View getUserHeadView() {
		return v_user_head;
	}

	public UserHeadImg getUserHeadImg() {
		return user_head;
	}

	public void setVisibility(int visibility) {
		mViewGroup.setVisibility(visibility);
	}

	public WeatherHead getWeatherHeadView() {
		return weatherHead;
	}

	/**
	 * Drives the avatar area: one image when logged out, one when logged in, and a text badge for
	 * a message count.
	 */
	public class UserHeadImg {
		private View v_root;

		private ImageView iv_login, iv_no_login;
		private TextView tv_msg;

		public UserHeadImg(View v_root) {
			this.v_root = v_root;
			init();
		}

		private void init() {
			iv_login = (ImageView) v_root
					.findViewById(R.id.head_view_userimg_login_iv);
			iv_no_login = (ImageView) v_root
					.findViewById(R.id.head_view_userimg_no_login_iv);
			tv_msg = (TextView) v_root
					.findViewById(R.id.head_view_userimg_msg_tv);
		}

		public void setNoLogin() {
			iv_no_login.setVisibility(View.VISIBLE);
			iv_login.setVisibility(View.INVISIBLE);
			tv_msg.setVisibility(View.GONE);
		}

		/**
		 * msg is the count shown in the badge, which is hidden at zero or below; try_time is how
		 * many more times a cancelled remote load is retried. The logged-in image is made visible
		 * before the stored login state is checked, and setNoLogin reverts it when the user is not
		 * logged in.
		 */
		public void setLogin(final int msg, final int try_time) {
			iv_no_login.setVisibility(View.INVISIBLE);
			iv_login.setVisibility(View.VISIBLE);
			UserDataUtils sharedata = new UserDataUtils(context);
			if (sharedata.isLogin()) {
				if (msg > 0) {
					tv_msg.setVisibility(View.VISIBLE);
					tv_msg.setText(msg + "");
				} else {
					tv_msg.setVisibility(View.GONE);
				}
				if (!isDisplayHead) {
					isDisplayHead = true;
					String photofileName = CacheUtils.DIR_CACHE_IMAGE
							+ "user_photo_main.png";
					File file = new File(photofileName);
					// A rounded photo saved by an earlier successful load is shown straight from
					// the cache file, and the guard is released at once.
					if (file.exists()) {
						ImageLoader
								.getInstance()
								.displayImage(
										ImageLoaderUtil
												.convertFilePath2URI(photofileName),
										iv_login,
										ImageLoaderUtil
												.getDisplayImageOptions(
														true,
														R.drawable.title_right_btn_user));
						isDisplayHead = false;
					} else {
						// No cached file, so the photo is fetched through UserDataUtils with this
						// class's options; the guard stays set until one of the callbacks clears
						// it.
						UserDataUtils.showHeadImage(context, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										// A cancelled load is retried by calling setLogin again
										// with one fewer try, so try_time 2 gives up to two
										// retries before falling back to the default user
										// drawable. The guard is cleared first so the retry gets
										// past the isDisplayHead check.
										isDisplayHead = false;
										if (try_time > 0) {
											setLogin(msg, try_time - 1);
										} else {
											iv_login.setImageResource(R.drawable.title_right_btn_user);
										}
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										isDisplayHead = false;
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										SDLog.i("info", "load head onLoadingComplete");
										if (loadedImage != null) {
											// The image is rounded with radius 80 and the given
											// colour, shown, then saved under the same file name
											// the cached branch checks, so the next setLogin skips
											// the network load.
											Bitmap bm = BitmapUtils.getRoundedBitmap(
													loadedImage, 80,
													0xefffffff);
											iv_login.setImageBitmap(bm);
											saveBitmap(
													bm,
													CacheUtils.DIR_CACHE_IMAGE,
													"user_photo_main.png");
											isDisplayHead = false;
										}
									}
								});
					}
				}
			} else {
				// When not logged in, the avatar reverts and the guard is released so a later
				// login can load the photo.
				setNoLogin();
				isDisplayHead = false;
			}
		}

	}

	/**
	 * Writes bm to path/picname as PNG, deleting any existing file first; PNG is lossless, so the
	 * quality value 90 has no effect. Write errors are only printed, so the caller is not told
	 * whether the file was written.
	 */
	public void saveBitmap(Bitmap bm, String path, String picname) {
		File f = new File(path, picname);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			SDLog.i("info", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public class WeatherHead {
		private View v_root;

		private TextView tv_climate, centigrade;
		private ImageView iv_weather;

		public WeatherHead(View v_root) {
			this.v_root = v_root;
			init();
		}

		private void init() {
			tv_climate = (TextView) v_root
					.findViewById(R.id.head_view_weather_climate_tv);
			centigrade = (TextView) v_root
					.findViewById(R.id.head_view_weather_centigrade_tv);
			iv_weather = (ImageView) v_root
					.findViewById(R.id.head_view_weather_iv);
		}

		public void setVisibility(int visible) {
			v_root.setVisibility(visible);
		}

		/**
		 * The temperature text is min, a slash, max and the unit, so 12 and 20 give 12/20°C. The
		 * icon loads asynchronously from info.getImg(), with a placeholder drawable shown until it
		 * arrives.
		 */
		public void showWeather(WeatherInFo info) {
			tv_climate.setText(info.getStatus());
			centigrade.setText(info.getMin_temperature() + "/"
					+ info.getMax_temperature() + "°C");
			ImageLoader.getInstance().displayImage(
					info.getImg(),
					iv_weather,
					ImageLoaderUtil.getDisplayImageOptions(true,
							R.drawable.default_ptr_rotate));

		}
	}

}
