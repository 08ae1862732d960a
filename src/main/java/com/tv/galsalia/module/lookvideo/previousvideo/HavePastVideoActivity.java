/*
 * Hosts one full-screen fragment: it inflates main_layout and places a HavePastVideoFragment in
 * its root container, passing the launching intent's extras on as the fragment's arguments, which
 * is where the fragment reads "pid".
 */
package com.tv.galsalia.module.lookvideo.previousvideo;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class HavePastVideoActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, HavePastVideoFragment.class, null,
				false, getIntent().getExtras());
		
	}
	
}
