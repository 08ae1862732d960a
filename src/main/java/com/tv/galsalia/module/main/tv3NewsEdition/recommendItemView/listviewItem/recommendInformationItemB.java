/*
 * A LinearLayout list row showing a news item's title, source and mago text with no image. inIt
 * must run once the children are inflated and before refreshInformationBItem, which rebinds the
 * texts and the click handler for each item. A click opens WebInformationActivity with the item's
 * news URL.
 */
package com.tv.galsalia.module.main.tv3NewsEdition.recommendItemView.listviewItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tv.galsalia.R;
import com.tv.galsalia.module.main.tv3NewsEdition.beans.InformationInFo;
import com.tv.galsalia.module.web.WebInformationActivity;
import com.tv.galsalia.module.web.WebInformationFragment;

public class recommendInformationItemB extends LinearLayout {

	private TextView mTvTitle;
	private TextView mTvSource;
	private TextView mTvMago;
	private View mRiB;

	public recommendInformationItemB(Context context) {
		super(context);
	}

	/**
	 * attrs and defStyle are passed to super, so XML attributes on this view take effect.
	 */
	public recommendInformationItemB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public recommendInformationItemB(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fields stay null for any id not found in this view's children, which makes the later refresh
	 * throw.
	 */
	public void inIt() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSource = (TextView) findViewById(R.id.tv_source);
		mTvMago = (TextView) findViewById(R.id.tv_mago);

        // The click target is the ll_b child, not the row view itself.
        mRiB = findViewById(R.id.ll_b);

	}

	public void refreshInformationBItem(final InformationInFo informationInFo) {
		mTvTitle.setText(informationInFo.getTitle());
		mTvSource.setText(informationInFo.getSource());
		mTvMago.setText(informationInFo.getMago());

        // Replaced on each refresh so a reused row opens the URL of its current item.
        mRiB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bun = WebInformationFragment.createArguments("", informationInFo.getNews_url(), true,null,"");
				Intent intent = new Intent(getContext(), WebInformationActivity.class);
				intent.putExtras(bun);
				getContext().startActivity(intent);
			}
		});

	}

}
