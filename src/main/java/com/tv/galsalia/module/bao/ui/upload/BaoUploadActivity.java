/*
 * Hosts BaoUploadFragment in the generic container layout, passing the launching intent's extras
 * on as the fragment's arguments. BaoClasSelectFragment names this class in the result intent it
 * builds.
 */
package com.tv.galsalia.module.bao.ui.upload;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BaoUploadActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, this.getSupportFragmentManager(),
				R.id.main_layout_root, BaoUploadFragment.class, null, false,
				getIntent().getExtras());
	}

}
