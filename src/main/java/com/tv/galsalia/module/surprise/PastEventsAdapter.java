/*
 * ListView adapter that shows each SportImage as a stacked-frame picture with its year and month.
 * The backing list is never null, because setSportImages swaps a null argument for an empty list.
 * update() replaces the list and calls notifyDataSetChanged. getView recycles rows through
 * ViewHolder and starts an asynchronous image load on every bind. The load callbacks compare the
 * URI they were started with against the holder's current loadingUri, so a recycled row ignores
 * results meant for an earlier position.
 */
package com.tv.galsalia.module.surprise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.surprise.bean.SportImage;

import java.util.ArrayList;

public class PastEventsAdapter extends BaseAdapter {
	private ArrayList<SportImage> sportImages;

	public void setSportImages(ArrayList<SportImage> sportImages) {
		// Keeps the caller's list object itself, so later changes to that list show up here
		// without another call.
		if (sportImages != null) {
			this.sportImages = sportImages;
		} else {
			this.sportImages = new ArrayList<SportImage>();
		}
	}

	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private SportImage sportImage;

	public PastEventsAdapter(Context mContext, ArrayList<SportImage> sportImages, ListView listView) {
		this.context = mContext;
		setSportImages(sportImages);
		this.inflater = LayoutInflater.from(mContext);
		this.options = ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img);
	}

	public void update(ArrayList<SportImage> list) {
		setSportImages(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sportImages.size();
	}

	@Override
	public Object getItem(int position) {
		return sportImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return sportImages.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_page_pastevents_frame_item, null);
			holder = new ViewHolder();

			holder.hotSportPic = (ImageView) convertView.findViewById(R.id.iv_hot_sport_pic);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvMother = (TextView) convertView.findViewById(R.id.tv_mother);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		sportImage = sportImages.get(position);

		final ImageView hotSportPic = holder.hotSportPic;
		final String uri = sportImage.getImage();
		// Records the URI this row is now waiting for; a later bind of the same holder changes it,
		// and the callbacks below, which captured the older uri, then return early.
		holder.loadingUri = uri;
		final View v_convert = convertView;

		// loadImage is used instead of displayImage because the bitmap is composed by
		// getLayerDrawable before being set on the ImageView.
		ImageLoader.getInstance().loadImage(sportImage.getImage(), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (!TextUtils.equals(uri, holder.loadingUri)) {
					return;
				}
				// On failure, def_img is decoded and given the same frame treatment as a real
				// picture, so failed rows look like loaded ones.
				hotSportPic.setImageBitmap(getLayerDrawable(BitmapFactory.decodeResource(v_convert.getResources(), R.drawable.def_img)));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (!TextUtils.equals(uri, holder.loadingUri)) {
					return;
				}
				hotSportPic.setImageBitmap(getLayerDrawable(loadedImage));
			}

		});
		// Year and month are set only when non-empty; otherwise a recycled row keeps the text of
		// the item it showed before.
		if (!TextUtils.isEmpty(sportImage.getYear())) {
			holder.tvTime.setText(sportImage.getYear());
		}
		if (!TextUtils.isEmpty(sportImage.getMonth())) {
			holder.tvMother.setText(sportImage.getMonth());
		}

		return convertView;

	}

	/**
	 * Creates a bitmap 2*pyl larger than the frame drawable in each dimension and paints three
	 * layers back to front. Layer i spans from (2-i)*pyl to size-i*pyl, so each frame-sized layer
	 * sits pyl up and left of the one before. The picture is scaled into the same rect, inset by
	 * pading on every side. Example: a 100x80 frame gives a 118x98 bitmap; layer 0 puts the frame
	 * at (18,18)-(118,98) and the picture at (25,25)-(111,91), and layer 2 puts the frame at
	 * (0,0)-(100,80).
	 */
	private Bitmap getLayerDrawable(Bitmap bm) {
		Bitmap b_bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.hot_activity_item_bg_a);

		int pyl = 9;
		int pading = 7;

		int width = b_bg.getWidth() + pyl * 2;
		int height = b_bg.getHeight() + pyl * 2;

		// A new ARGB_8888 bitmap starts fully transparent, so the corners that no layer covers
		// stay see-through.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		Paint p = new Paint();

		Rect r_res = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		Rect r_res_bg = new Rect(0, 0, b_bg.getWidth(), b_bg.getHeight());
		// draw three stacked, offset copies of the frame and the image
		for (int i = 0; i < 3; i++) {

			c.drawBitmap(b_bg, r_res_bg, new Rect((2 - i) * pyl, (2 - i) * pyl, width - pyl * i, height - pyl * i), p);

			c.drawBitmap(bm, r_res, new Rect((2 - i) * pyl + pading, (2 - i) * pyl + pading, width - pyl * i - pading, height - pyl * i - pading), p);
		}
		return b;
	}

	private class ViewHolder {
		private ImageView hotSportPic;
		private TextView tvTime, tvMother;
		/**
		 * URI of the load this row currently expects, compared in the load callbacks to discard
		 * stale results.
		 */
		private String loadingUri;
	}

}
