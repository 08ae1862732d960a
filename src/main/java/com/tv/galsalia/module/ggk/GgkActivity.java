/*
 * Hosts GgkFragment in the main layout container, hands the intent extras to it as arguments, and
 * lets it handle back presses first.
 */
package com.tv.galsalia.module.ggk;

import android.content.Context;
import android.os.Bundle;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class GgkActivity extends BasicActivity {
	GgkFragment fragment;

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.main_layout);// 会使用主容器
		fragment = new GgkFragment();
		fragment.setArguments(getIntent().getExtras());// 传递过来的参数
		// commitAllowingStateLoss lets the transaction go through even if the activity state was
		// already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout_root, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// GgkFragment.onBackPressed always returns true, so the default finish here is never
		// reached.
		if (!fragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
