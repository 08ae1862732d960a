/*
 * Binds one GgkListItem into a list row: a hot marker, an optional description area that opens a
 * web screen, and the main image. init must be called once the child views exist and before
 * updateView, which uses the views it finds. updateView can run again on a reused row, because it
 * resets each visibility, replaces the click listener and cancels the pending image load before
 * starting a new one.
 */
package com.tv.galsalia.module.ggk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.ggk.bean.GgkListItem;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.net.WBShareApi;
import com.tv.galsalia.utils.newFunctionOptions;

public class GgkListItemView extends LinearLayout {
	private View v_hot;
	private ImageView iv_img;
	private ImageView iv_withContent;
	private View rl_withContent;
	/**
	 * Kept for the feature option lookup that decides whether the description area appears.
	 */
	private Context context;

	public GgkListItemView(Context context) {
		super(context);
		this.context = context;
	}

	public GgkListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Looks up the child views by id; until this runs, the fields updateView uses are null.
	 */
	public void init() {
		v_hot = findViewById(R.id.ggk_list_item_hot);
		iv_img = (ImageView) findViewById(R.id.ggk_list_item_img);
		iv_withContent = (ImageView) findViewById(R.id.ggk_list_item_with_content);
		rl_withContent = findViewById(R.id.rl__with_content);
	}

	public void updateView(final GgkListItem item) {
		// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
		// are hot.
		if (item.getIshot().trim().equals("1"))
			v_hot.setVisibility(View.VISIBLE);
		else
			v_hot.setVisibility(View.INVISIBLE);

		// 开启礼物简介功能且有简介时显示
		if (newFunctionOptions.getInstance(context).isOpenGGKItemDescription()
				&& !TextUtils.isEmpty(item.getWith_content())) {
			rl_withContent.setVisibility(View.VISIBLE);
		} else {
			rl_withContent.setVisibility(View.GONE);
		}
		// The listener is set even when the area is hidden, so a reused row always opens the
		// current item.
		rl_withContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the web screen with the item's name, description and share text, using the
				// GGK share type.
				Bundle b = WebDefFragment.createArguments(item.getName(),
						item.getWith_content(), true, null,
						WBShareApi.SHARE_TYPE.GGK, item.getShare_content());
				Intent intent = new Intent(getContext(),
						WebSurpriseActivity.class);
				intent.putExtras(b);
				getContext().startActivity(intent);
			}
		});
		String img_path = item.getImage();
		// Cancels any load still pending for this ImageView, so a reused row doesn't end up
		// showing the previous item's image.
		ImageLoader.getInstance().cancelDisplayTask(iv_img);
		ImageLoader.getInstance().displayImage(
				img_path,
				iv_img,
				ImageLoaderUtil.getDisplayImageOptions(true,
						R.drawable.def_img));
	}
}
