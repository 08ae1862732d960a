/*
 * Hosts BasketBallFragment in the main_layout container and passes the launching intent's extras
 * to it as arguments.
 */
package com.tv.galsalia.module.basketball;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BasketBallActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, BasketBallFragment.class, null, false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
}
