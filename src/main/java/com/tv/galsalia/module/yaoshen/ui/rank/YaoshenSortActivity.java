/*
 * Full-screen host for the ranking page. It inflates main_layout and shows YaoshenSortFragment in
 * main_layout_root, passing the intent extras on as the fragment's arguments.
 */
package com.tv.galsalia.module.yaoshen.ui.rank;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 摇神姬_排行_控制类
 *
 */
public class YaoshenSortActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, YaoshenSortFragment.class, null, false,
				getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
}
