/*
 * Keeps a horizontal strip of up to nine picked photos inside a scroll view, and treats the
 * strip's last child as the "add" button. Tapping it opens a SelectPhotoDialog. Each chosen file
 * is copied into the image cache under a numbered name, re-saved from a small bitmap at quality
 * 60, and shown as a tile inserted just before the add button. Long-pressing a tile toggles edit
 * mode, which shows or hides the delete badge on every tile. The host must forward
 * onActivityResult so the dialog can deliver results, and calls getImagePaht to collect the files.
 */
package com.tv.galsalia.module.bao.ui.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.FileUtil;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.ImageUtils;
import com.galsalia.SDK.utils.StringUtil;
import com.galsalia.SDK.widget.SelectPhotoDialog;
import com.tv.galsalia.R;
import com.tv.galsalia.utils.CacheUtils;

import java.io.File;
import java.util.ArrayList;

public class AddPhotoView {

	private Context context;
	private Fragment fragment;
	private HorizontalScrollView horScrollView;
	private LinearLayout l_root;
	/**
	 * The add button. Every child before it is a photo tile, so the tile count is getChildCount()
	 * - 1 everywhere in this class.
	 */
	private View v_add;

	/**
	 * Created on the constructing thread; used to defer scrolling until after the new tile is laid
	 * out.
	 */
	private Handler handler = new Handler();
	/**
	 * Edit mode flag. New tiles copy it so their delete badge matches the existing ones.
	 */
	private boolean isEdit = false;
	private SelectPhotoDialog selectPhotoDialog;

	public AddPhotoView(Context context, Fragment fragment,
			HorizontalScrollView horScrollView) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.horScrollView = horScrollView;
		init();
		addPhotoListener();
	}

	private void init() {
		l_root = (LinearLayout) horScrollView
				.findViewById(R.id.bao_add_photo_scroll_l);
		v_add = l_root.findViewById(R.id.bao_add_photo_btn_add_pic);
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		selectPhotoDialog = new SelectPhotoDialog((Activity) context, fragment);
	}

	private void addPhotoListener() {
		v_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPhot();
			}
		});
	}

	private void selectPhot() {
		selectPhotoDialog.show(true, fragment.getFragmentManager(),
				"select_photo", new SelectPhotoDialog.OnPhotoSelectedCallback() {

					@Override
					public void onPhotoselectedFinal(String err_msg) {
						Toast.makeText(context, err_msg, Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onPhotoselected(String path) {
						addPhoto(path);
					}
				});
	}

	/**
	 * Counter for cache file names, starting at 0 for each instance: bao_upload_0.jpg,
	 * bao_upload_1.jpg, and so on. A new instance reuses the same names.
	 */
	private int item = 0;

	private void addPhoto(String path) {
		// With 8 tiles, 7 < 9 and with 9 tiles, 8 < 9, so both are accepted. With 10 tiles, 9 is
		// not below 9 and the max error is shown. The strip therefore holds at most ten tiles.
		if (l_root.getChildCount() - 1 < 9) {
			String new_path = getNewPhotoPath();
			// The picked file is copied first, so the downscaling and re-save at quality 60 work
			// on the cache copy.
			FileUtil.copyFile(path, new_path);
			ImageUtils.saveImg(new_path, ImageUtils.getSmallBitmap(new_path),
					60);
			addImageView(new_path);
		} else {
			Toast.makeText(
					context,
					StringUtil.getStringByID(context,
							R.string.bao_upload_img_max_err),
					Toast.LENGTH_LONG).show();
		}
	}

	private String getNewPhotoPath() {
		String new_paht = CacheUtils.DIR_CACHE_IMAGE + "bao_upload_"
				+ (item++) + ".jpg";
		return new_paht;
	}

	private void addImageView(String path) {
		final RelativeLayout r_view = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				v_add.getWidth(), v_add.getHeight());
		r_view.setLayoutParams(lp);
		ImageView iv = new ImageView(context);
		RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp_img);
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
						.getDisplayMetrics());
		iv.setPadding(padding, padding, padding, padding);
		ImageLoader.getInstance().displayImage(
				ImageLoaderUtil.convertFilePath2URI(path), iv);
		r_view.addView(iv);

		final ImageView iv_delete = new ImageView(context);
		RelativeLayout.LayoutParams lp_delete = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_delete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv_delete.setLayoutParams(lp_delete);
		iv_delete.setImageResource(R.drawable.bao_add_pic_delete_btn);
		// The delete badge is the tile's second child (index 1), which updateEdit relies on.
		r_view.addView(iv_delete);
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing the tile drops it from getImagePaht's results; the cached file remains
				// on disk.
				l_root.removeView(r_view);
			}
		});
		if (isEdit) {
			iv_delete.setVisibility(View.VISIBLE);
		} else {
			iv_delete.setVisibility(View.INVISIBLE);
		}
		// The tag holds the cache path, and getImagePaht reads it back from here.
		r_view.setTag(path);
		// Inserted at the add button's index, which pushes the button one place right so it stays
		// the last child.
		l_root.addView(r_view, l_root.getChildCount() - 1);
		r_view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				updateEdit();
				return true;
			}
		});
		// Posted so the scroll runs after layout. 10000 exceeds the content width, and
		// HorizontalScrollView clamps it to the maximum, which shows the end of the strip.
		handler.post(new Runnable() {
			public void run() {
				horScrollView.scrollTo(10000, 0);
			}
		});
	}

	private void updateEdit() {
		updateEdit(!isEdit);
	}

	private void updateEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// Visits tiles only and skips the last child, the add button, which is not assumed to be a
		// ViewGroup.
		for (int i = 0; i < l_root.getChildCount() - 1; i++) {
			ViewGroup v_r = (ViewGroup) l_root.getChildAt(i);
			View v_edit = v_r.getChildAt(1);
			if (isEdit) {
				v_edit.setVisibility(View.VISIBLE);
			} else {
				v_edit.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Returns Files for tile paths that still exist on disk, in strip order. It returns null, not
	 * an empty array, when there are no tiles or none of their files exist.
	 */
	public File[] getImagePaht() {
		File[] f = null;
		int num = l_root.getChildCount() - 1;
		if (num > 0) {
			ArrayList<String> list_path = new ArrayList<String>();
			for (int i = 0; i < num; i++) {
				String path = (String) l_root.getChildAt(i).getTag();
				if (new File(path).exists()) {
					list_path.add(path);
				}
			}
			if (list_path.size() > 0) {
				f = new File[list_path.size()];
				for (int i = 0; i < list_path.size(); i++) {
					f[i] = new File(list_path.get(i));
				}
			}
			return f;
		} else {
			return f;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaves edit mode before passing the result on, so all delete badges are hidden when a
		// photo arrives from the dialog.
		updateEdit(false);
		selectPhotoDialog.onActivityResult(requestCode, resultCode, data);
	}

}
