/*
 * Activity that shows Menu2DialogFragment in main_layout_root and hands the launching intent's
 * extras over as the fragment's arguments, which supply its title, menu list and ad list.
 */
package com.tv.galsalia.module.main.tv2;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class Menu2Activity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, Menu2DialogFragment.class, null, false,
				getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
