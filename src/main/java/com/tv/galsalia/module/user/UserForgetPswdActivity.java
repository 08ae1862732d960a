/*
 * Shows the password-reset fragment in the shared main layout root and hands it the launching
 * intent's extras as its arguments.
 */
package com.tv.galsalia.module.user;

import android.content.Context;
import android.os.Bundle;

import com.galsalia.SDK.utils.FragmentUtils;
import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class UserForgetPswdActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_layout);
		FragmentUtils.showFragment(this, this.getSupportFragmentManager(), R.id.main_layout_root, null, UserForgetPswdFragment.class, null, null, null, false, false, this.getIntent().getExtras());
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
}
