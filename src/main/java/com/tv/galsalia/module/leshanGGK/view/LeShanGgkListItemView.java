/*
 * Binds one GgkListItem into a list row: a hot marker, a main image, a corner image, four text
 * fields and a tap handler that opens WebSurpriseActivity with web arguments built from the item.
 * init() must run once after the child views exist and before any updateView call, because
 * updateView uses only the fields that init fills in. The view can be rebound to a new item, so
 * updateView resets the click listener and any pending image loads each time.
 */
package com.tv.galsalia.module.leshanGGK.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.ggk.bean.GgkListItem;
import com.tv.galsalia.module.web.WebDefFragment;
import com.tv.galsalia.module.web.WebSurpriseActivity;
import com.tv.galsalia.net.WBShareApi;

public class LeShanGgkListItemView extends LinearLayout {
	private Context context;
	private View v_hot, ll_with_content;
	private ImageView iv_img, iv_typeangle;
	private TextView tv_sponsor, tv_lssue, tv_surplus, tv_consume;

	public LeShanGgkListItemView(Context context) {
		super(context);
		this.context = context;
	}

	public LeShanGgkListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Looks up the child views once and caches them. If updateView runs before this, every cached
	 * field is still null.
	 */
	public void init() {
		v_hot = findViewById(R.id.ggk_list_item_hot);
		iv_img = (ImageView) findViewById(R.id.ggk_list_item_img);
		ll_with_content = findViewById(R.id.ll_with_content);
		iv_typeangle = (ImageView) findViewById(R.id.ggk_list_item_typeangle);
		tv_sponsor = (TextView) findViewById(R.id.tv_sponsor);
		tv_lssue = (TextView) findViewById(R.id.tv_lssue);
		tv_surplus = (TextView) findViewById(R.id.tv_surplus);
		tv_consume = (TextView) findViewById(R.id.tv_consume);
	}

	/**
	 * getIshot, getSurplus and getConsume are dereferenced without null checks, so the item must
	 * carry all three.
	 */
	public void updateView(final GgkListItem item) {
		// Only the value "1", after trimming spaces, shows the marker. INVISIBLE rather than GONE
		// keeps the row layout the same size either way.
		if (item.getIshot().trim().equals("1")) {
			v_hot.setVisibility(View.VISIBLE);
		} else {
			v_hot.setVisibility(View.INVISIBLE);
		}
		// A new listener replaces the old one on every bind, so a reused row opens the item it
		// currently shows.
		ll_with_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// Cancels any load still pending for this ImageView, so an earlier item's image cannot
		// land on the reused view after this one.
		ImageLoader.getInstance().cancelDisplayTask(iv_img);
		ImageLoader.getInstance().displayImage(img_path, iv_img,
				ImageLoaderUtil.getDisplayImageOptions(true, R.drawable.def_img));
		 tv_sponsor.setText(item.getSponsor());
		tv_lssue.setText(item.getLssue());
		// A surplus longer than 8 characters, for example "123456789", is drawn at size 10 so it
		// fits.
		if(item.getSurplus().length()>8) tv_surplus.setTextSize(10);
		tv_surplus.setText(item.getSurplus());
		if(item.getConsume().length()>6) tv_consume.setTextSize(9);
		tv_consume.setText(item.getConsume() + "金币");

		String typeangle_path = item.getTypeangle();
		ImageLoader.getInstance().cancelDisplayTask(iv_typeangle);
		// Clears the previous corner image first, so nothing stale shows while the new one loads.
		iv_typeangle.setImageResource(0);
		ImageLoader.getInstance().displayImage(typeangle_path, iv_typeangle,
				ImageLoaderUtil.getDisplayImageOptions(true));
		
	}

}
