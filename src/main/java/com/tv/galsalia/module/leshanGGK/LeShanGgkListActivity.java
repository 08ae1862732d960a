/*
 * Hosts LeShanGgkListFragment in the main_layout root container and passes it the launching
 * intent's extras as its arguments.
 */
package com.tv.galsalia.module.leshanGGK;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 刮刮卡列表
 */
public class LeShanGgkListActivity extends BasicActivity {

	@Override
	protected Context getUmengContext() {
		// The activity itself serves as the analytics context.
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, LeShanGgkListFragment.class, null, false, getIntent().getExtras());
	}
}
