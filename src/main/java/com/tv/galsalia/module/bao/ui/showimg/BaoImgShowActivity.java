/*
 * Hosts the image viewer: it inflates a generic container layout and places one BaoImgShowFragment
 * into its root. The launching intent's extras are passed on as the fragment's arguments, so the
 * caller's image list and start index reach the fragment unchanged.
 */
package com.tv.galsalia.module.bao.ui.showimg;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BaoImgShowActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, this.getSupportFragmentManager(),
				R.id.main_layout_root, BaoImgShowFragment.class, null, false,
				getIntent().getExtras());
	}
}
