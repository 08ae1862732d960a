/*
 * Hosts SurpriseListFragment in main_layout_root and hands it the launching intent's extras as its
 * arguments, so those extras must carry "type".
 */
package com.tv.galsalia.module.surprise;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class SurpriseListActivity extends BasicActivity{
	
	@Override
	protected Context getUmengContext() {
		return this;
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, SurpriseListFragment.class, null, false, getIntent().getExtras());
	}
	
	

}
