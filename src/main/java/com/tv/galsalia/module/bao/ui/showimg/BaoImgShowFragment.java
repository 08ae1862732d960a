/*
 * Shows a full-screen, swipeable gallery of images in a ViewPager with a circle page indicator. It
 * reads an "imgs" string array and a "selected_item" start index from its arguments. A header Save
 * button loads the large version of the page on screen and adds it to the device album.
 * onActivityCreated runs init first, which looks up the views and reads the arguments. It then
 * runs headView and viewPager, and both depend on the fields that init fills.
 */
package com.tv.galsalia.module.bao.ui.showimg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.ImageUtils;
import com.galsalia.SDK.viewpagerindicator.CirclePageIndicator;
import com.galsalia.SDK.viewpagerindicator.IconPagerAdapter;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicFragment;
import com.tv.galsalia.module.bao.ui.BaoBaseFragment;
import com.tv.galsalia.view.HeadView;

public class BaoImgShowFragment extends BaoBaseFragment {

	private ViewPager vp;
	private CirclePageIndicator vp_indicator;
	/**
	 * Image paths from the "imgs" argument. Each one is turned into its large version by dropping
	 * its last four characters and appending "big.jpg", so "x/1.jpg" becomes "x/1big.jpg". Both
	 * the Save handler and the adapter use this array.
	 */
	private String[] imgs;
	/**
	 * Page to open on, from the "selected_item" argument; getInt gives 0 when the key is absent.
	 */
	private int selected_item;
	private ImgsAdapter adapter;

	@Override
	protected String getUmengName() {
		return getString(R.string.umeng_fragment_bao_img_show);
	}

	@Override
	protected BasicFragment getChildFragment() {
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bao_img_show, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because headView's click handler and viewPager both read vp, imgs
		// and selected_item.
		init();
		headView();
		viewPager();
	}

	private void init() {
		vp = (ViewPager) getView().findViewById(R.id.bao_img_show_vp);
		// Gap between pages in raw pixels, not dp.
		vp.setPageMargin(20);
		vp_indicator = (CirclePageIndicator) getView().findViewById(
				R.id.bao_img_show_vp_indicator);
		imgs = getArguments().getStringArray("imgs");
		selected_item = getArguments().getInt("selected_item");
	}

	private void headView() {
		HeadView hv = getHeadView();
		hv.getTitleTextView().setText(getString(R.string.bao_imgs_show_title));
		hv.getButtonRight().setText(R.string.save);
		hv.getButtonRight().setVisibility(View.VISIBLE);
		hv.getButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same path rewrite as the adapter, so the saved file is the large image
				// being viewed. A path shorter than four characters makes substring throw.
				String path = imgs[vp.getCurrentItem()];
				path = path.substring(0, path.length() - 4) + "big" + ".jpg";
				// The load runs asynchronously. The album insert and the success toast happen only
				// in onLoadingComplete, so a failed load shows no message.
				ImageLoader.getInstance().loadImage(path,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								ImageUtils
										.addBitmapToAlbum(
												BaoImgShowFragment.this.getActivity(),
												loadedImage);
								showToast(R.string.bao_imgs_save_success);
							}
						});
			}
		});
	}

	private void viewPager() {
		adapter = new ImgsAdapter();
		// The adapter is set before the indicator is bound and before setCurrentItem, so the pager
		// already has its pages when the start index is applied.
		vp.setAdapter(adapter);
		vp_indicator.setViewPager(vp);
		vp.setCurrentItem(selected_item);
	}

	/**
	 * Creates a new ImageView for every page, with no recycling. instantiateItem returns the view
	 * itself as the page key, which isViewFromObject compares by identity and destroyItem removes
	 * from the container.
	 */
	class ImgsAdapter extends PagerAdapter implements IconPagerAdapter {

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Converts 4 dp to pixels for the current screen density; the result is used as both
			// side margins.
			int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			lp.leftMargin = left;
			lp.rightMargin = left;
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = imgs[position];
			path = path.substring(0, path.length() - 4) + "big" + ".jpg";
			ImageLoader.getInstance().displayImage(path, iv,
					getDisplayImageOptions(true, R.drawable.def_img));
			container.addView(iv);
			return iv;
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

	}

}
