/*
 * Hosts the six-player dice game by setting the shared root layout and placing
 * Yaosaizi6peopleFragment in it, passing on the intent extras as that fragment's arguments.
 */
package com.tv.galsalia.module.yaosaizi.version_1_8;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/** 摇色子6人 */
public class Yaosaizi6Activity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_layout);

		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, Yaosaizi6peopleFragment.class, null,
				false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
