/*
 * Hosts the login screen: it sets the shared main_layout and places NewsUserLoginFragment into
 * main_layout_root, passing along the launching intent's extras.
 */
package com.tv.galsalia.module.user.newsUser;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 登录
 */
public class NewsUserLoginActivity extends BasicActivity  {
	
	@Override
	protected Context getUmengContext() {
		return NewsUserLoginActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this,
				getSupportFragmentManager(), R.id.main_layout_root,
				NewsUserLoginFragment.class, null, false, getIntent()
						.getExtras());

	}
	
}
