/*
 * Hosts BaoDetailsFragment: after inflating the main layout it shows that fragment in the root
 * container through FragmentUtils, passing along the launching intent's extras. It adds no other
 * behaviour of its own.
 */
package com.tv.galsalia.module.bao.ui.details;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class BaoDetailsActivity extends BasicActivity{


	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this,
				getSupportFragmentManager(),
				R.id.main_layout_root, 
				BaoDetailsFragment.class,
				null, 
				false, 
				getIntent().getExtras());
	}
}
