/*
 * A RelativeLayout list row showing one news item's title, source and mago text plus one image.
 * The caller must run inIt after the child views exist and before the first
 * refreshInformationAItem call, since that method uses the fields inIt sets. Each refresh rebinds
 * the texts, the click target and the image from the given item, so a reused row shows nothing of
 * the item it held before. A click opens WebInformationActivity with arguments built from the
 * item's news URL.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.recommendItemView.listviewItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.SDK.utils.ImageLoaderUtil;
import com.galsalia.SDK.utils.StringUtil;
import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.module.web.WebInformationActivity;
import com.tv.galsalia.module.web.WebInformationFragment;

public class recommendInformationItemA extends RelativeLayout {

	private ImageView mIvImg;;
	private TextView mTvTitle;
	private TextView mTvSource;
	private TextView mTvMago;
	/**
	 * This child view, not the row itself, receives the click listener.
	 */
	private View rl_a;  //一级item  布局


	public recommendInformationItemA(Context context) {
		super(context);
	}

	/**
	 * attrs and defStyle are passed to super, so XML attributes on this view take effect.
	 */
	public recommendInformationItemA(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public recommendInformationItemA(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Looks the children up by id inside this view. If an id is missing from the row's layout the
	 * field stays null and the next refresh throws.
	 */
	public void inIt() {
		mIvImg = (ImageView) findViewById(R.id.iv_img);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSource = (TextView) findViewById(R.id.tv_source);
		mTvMago = (TextView) findViewById(R.id.tv_mago);

        rl_a = findViewById(R.id.rl_a);
	}

	public void refreshInformationAItem(final InformationInFo informationInFo) {
		mTvTitle.setText(informationInFo.getTitle());
		mTvSource.setText(informationInFo.getSource());
		mTvMago.setText(informationInFo.getMago());

		// A fresh listener is set on every refresh and captures the current item. A recycled row
		// therefore opens the URL of the item it now shows.
		rl_a.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the item's news URL comes from the data. The other arguments are fixed for
				// every row.
				Bundle bun = WebInformationFragment.createArguments("", informationInFo.getNews_url(), true,null,"");
				Intent intent = new Intent(getContext(), WebInformationActivity.class);
				intent.putExtras(bun);
				getContext().startActivity(intent);
			}
		});
		

		// Only the first image is shown. If the list is empty, the default image replaces
		// whatever image an earlier item left there.
		if (!StringUtil.isEmpty(informationInFo.getImg())) {
			// 图片更新
			ImageLoader.getInstance().displayImage(
					informationInFo.getImg().get(0), mIvImg,
					ImageLoaderUtil.getDisplayImageOptions(true,
							R.drawable.def_img));
		} else {
			// Cancelling first keeps a load still pending for an earlier item from finishing later
			// and overwriting the default image.
			ImageLoader.getInstance().cancelDisplayTask(mIvImg);
			mIvImg.setImageResource(R.drawable.def_img);
		}
	}

}
