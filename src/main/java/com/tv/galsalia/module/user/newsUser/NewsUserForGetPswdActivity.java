/*
 * Hosts the forgot-password reset step: it sets the shared main layout and shows
 * NewsUserForGetPswdFragment in its root container, handing the launching intent's extras to
 * showFragment; getUmengContext returns the activity itself.
 */
package com.tv.galsalia.module.user.newsUser;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 如果忘记密码，通过验证手机登录后，重新设置密码
 * 
 */
public class NewsUserForGetPswdActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, null, NewsUserForGetPswdFragment.class,
				null, null, null, false, false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return (Context) this;
	}

}
