/*
 * Hosts a WebInformationFragment, passes the launching intent's extras as its arguments, and lets
 * the fragment handle the back key first.
 */
package com.tv.galsalia.module.web;

import android.content.Context;
import android.os.Bundle;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class WebInformationActivity extends BasicActivity {

	private WebInformationFragment fragment;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		fragment = new WebInformationFragment();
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
		// The default back handling runs only when the fragment returns false.
		if(!fragment.onBackPressed()){
			super.onBackPressed();
		}
	}
}
