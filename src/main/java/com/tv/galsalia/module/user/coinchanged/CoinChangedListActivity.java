/*
 * Hosts CoinChangedFragment in the main layout root and hands it this activity's intent extras as
 * arguments.
 */
package com.tv.galsalia.module.user.coinchanged;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class CoinChangedListActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		
		// Showing the fragment here makes it build the coin-exchange list once the activity is
		// created.
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, CoinChangedFragment.class, null,
				false, getIntent().getExtras());
	}
	
	@Override
	protected Context getUmengContext() {
		return this;
	}

}
