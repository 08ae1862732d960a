/*
 * Activity that fills main_layout's root container with a BFragment and hands the intent's extras
 * to it as the fragment's arguments.
 */
package com.tv.galsalia.module.bao.ui.main;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BfActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, BFragment.class, null, false, getIntent().getExtras());
	}

}
