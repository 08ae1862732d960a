/*
 * Hosts the phone-entry step of the forgot-password flow: it sets the shared main layout and shows
 * NewsUserForInputPhoneFragment in its root container, handing the launching intent's extras to
 * showFragment.
 */
package com.tv.galsalia.module.user.newsUser;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

/**
 * 输入电话号码，修改密码，通过验证手机验证的方法
 * 
 */
public class NewsUserForInputPhoneActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, getSupportFragmentManager(),
				R.id.main_layout_root, null,
				NewsUserForInputPhoneFragment.class, null, null, null, false,
				false, getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return (Context) this;
	}

}
