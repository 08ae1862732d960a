/*
 * Hosts the notice-message list: on creation it inflates main_layout and places
 * NoticeMeassageFragment in main_layout_root, passing the launching intent's extras as the
 * fragment's arguments.
 */
package com.tv.galsalia.module.user.noticemessage;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class NoticeMeassageActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, NoticeMeassageFragment.class, null,
				false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

}
