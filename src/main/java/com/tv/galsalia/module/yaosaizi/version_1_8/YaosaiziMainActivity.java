/*
 * Opens the dice game's main screen by setting the shared root layout and showing
 * YaosaiziMainFragment there, passing on the intent extras as that fragment's arguments.
 */
package com.tv.galsalia.module.yaosaizi.version_1_8;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/** 摇色子主页 */
public class YaosaiziMainActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_layout);

		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, YaosaiziMainFragment.class, null, false,
				getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
