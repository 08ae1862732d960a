/*
 * Hosts GgkListFragment in the main layout container through FragmentUtils, passing the intent
 * extras along as the fragment's arguments.
 */
package com.tv.galsalia.module.ggk;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class GgkListActivity extends BasicActivity {
	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.main_layout);// 会使用主容器
		FragmentUtils.showFragment(this, getSupportFragmentManager(), R.id.main_layout_root, GgkListFragment.class, null, false, getIntent().getExtras());
	}
}
