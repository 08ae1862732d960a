/*
 * Hosts an AdFragment in the main layout root and gives it the launching intent's extras as its
 * arguments. Back presses are ignored, so the screen is left only when the fragment starts the
 * next screen and finishes this activity.
 */
package com.tv.galsalia.module.ad;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class AdActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root,
				AdFragment.class, null, false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	public void onBackPressed() {
	}
}
