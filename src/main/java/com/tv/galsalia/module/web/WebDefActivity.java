/*
 * Hosts a WebDefFragment built from the launching intent's extras and passes the back key to it.
 */
package com.tv.galsalia.module.web;

import android.content.Context;
import android.os.Bundle;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class WebDefActivity extends BasicActivity {
	WebDefFragment fragment;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);

		fragment = new WebDefFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_layout_root, fragment).commitAllowingStateLoss();

	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
	
	@Override
	public void onBackPressed() {
		// WebDefFragment.onBackPressed always returns true, so back presses lead to its history
		// navigation or to closing the screen.
		if(!fragment.onBackPressed()){
			super.onBackPressed();
		}
	}
}
