/*
 * Shows LastNoticeFragment in main_layout_root and hands it the launching intent's extras as its
 * arguments.
 */
package com.tv.galsalia.module.lastnotice;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class LastNoticeActivity extends BasicActivity{

	@Override
	protected Context getUmengContext() { return this;}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, LastNoticeFragment.class, null, false, getIntent().getExtras());
	}
}
