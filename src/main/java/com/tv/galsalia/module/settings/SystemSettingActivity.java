/*
 * Hosts the system settings screen: it inflates the shared main layout and places a
 * SystemSettingFragment in that layout's root container, handing the launching intent's extras to
 * the fragment.
 */
package com.tv.galsalia.module.settings;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class SystemSettingActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, SystemSettingFragment.class, null,
				false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return SystemSettingActivity.this;
	}

}
