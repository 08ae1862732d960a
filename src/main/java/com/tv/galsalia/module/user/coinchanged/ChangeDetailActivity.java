/*
 * Hosts ChangeDetailFragment in the main layout root and passes this activity's intent extras on
 * as the fragment's arguments.
 */
package com.tv.galsalia.module.user.coinchanged;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class ChangeDetailActivity  extends BasicActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// The fragment reads its "item" argument from these extras, so whoever starts this
		// activity must supply that key.
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, ChangeDetailFragment.class, null,
				false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
