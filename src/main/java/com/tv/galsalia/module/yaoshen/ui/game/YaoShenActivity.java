/*
 * Hosts YaoShenFragment in main_layout_root of main_layout and hands the intent's extras to
 * FragmentUtils.showFragment with that fragment class.
 */
package com.tv.galsalia.module.yaoshen.ui.game;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class YaoShenActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, YaoShenFragment.class, null, false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
