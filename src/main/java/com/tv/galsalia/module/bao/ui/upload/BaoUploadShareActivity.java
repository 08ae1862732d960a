/*
 * Hosts the share fragment in the main layout root, passing the launching intent's extras,
 * including the uploaded category id, as its arguments.
 */
package com.tv.galsalia.module.bao.ui.upload;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BaoUploadShareActivity extends BasicActivity{
	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),R.id.main_layout_root, BaoUploadShareFragment.class, null, false, getIntent().getExtras());
	}
 
}
