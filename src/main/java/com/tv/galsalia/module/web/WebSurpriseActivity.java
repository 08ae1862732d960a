/*
 * Hosts a WebSurpriseFragment in main_layout_root, built from the intent extras. The back key goes
 * to the fragment first, and the default back handling runs only if the fragment returns false.
 */
package com.tv.galsalia.module.web;

import android.content.Context;
import android.os.Bundle;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class WebSurpriseActivity extends BasicActivity {

	WebSurpriseFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		fragment = new WebSurpriseFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_layout_root, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	public void onBackPressed() {
		if (!fragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

}
