/*
 * Hosts Yaosaizi2peopleFragment in the main_layout_root container, passing it the extras of the
 * launching intent as arguments.
 */
package com.tv.galsalia.module.yaosaizi.version_1_8;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class Yaosaizi2Activity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, Yaosaizi2peopleFragment.class, null, false,
				getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
