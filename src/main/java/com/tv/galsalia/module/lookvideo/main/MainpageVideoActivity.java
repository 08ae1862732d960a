/*
 * Activity whose layout holds a single container, into which it shows MainpageVideoFragment with
 * the launch intent's extras passed along. It returns itself from getUmengContext.
 */
package com.tv.galsalia.module.lookvideo.main;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class MainpageVideoActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// getIntent().getExtras() may be null when the activity is launched without extras.
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, MainpageVideoFragment.class, null, false, getIntent().getExtras());
	}
	
}
