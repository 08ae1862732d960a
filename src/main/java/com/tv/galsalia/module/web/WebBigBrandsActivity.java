/*
 * Hosts a WebBigBrandsFragment, gives it the launching intent's extras as its arguments, and lets
 * the fragment handle the back key first.
 */
package com.tv.galsalia.module.web;

import android.content.Context;
import android.os.Bundle;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class WebBigBrandsActivity extends BasicActivity{
	WebBigBrandsFragment fragment;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		fragment=new WebBigBrandsFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout_root, fragment).commitAllowingStateLoss();
	}
	@Override
	protected Context getUmengContext() {
		return this;
	}
	@Override
	public void onBackPressed() {
		// The default back handling runs only when the fragment reports that it did not consume
		// the press.
		if(!fragment.onBackPressed()){
			super.onBackPressed();
		}
	}
}
