/*
 * Hosts the basketball top list screen: it sets the main_layout container and shows a
 * BasketBallTopFragment in main_layout_root, handing it the launching intent's extras.
 */
package com.tv.galsalia.module.basketball;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BasketBallTopActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, BasketBallTopFragment.class, null, false, 
				getIntent().getExtras());
	}
	
	
}
