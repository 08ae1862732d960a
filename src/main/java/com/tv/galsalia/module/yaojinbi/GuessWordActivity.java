/*
 * Hosts a GuessWordFragment in main_layout_root and passes the launching intent's extras to it as
 * arguments. The fragment is added when the activity is created and removed when it is destroyed.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class GuessWordActivity extends BasicActivity {

	private GuessWordFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		fragment = new GuessWordFragment();
		fragment.setArguments(getIntent().getExtras());
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.replace(R.id.main_layout_root, fragment);
		// commitAllowingStateLoss does not throw if state was already saved, but the change can
		// then be lost on restore.
		fm.commitAllowingStateLoss();
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}
	
	@Override
	protected void onDestroy() {
		// Explicit removal of the same fragment instance before the activity is torn down.
		getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		super.onDestroy();
	}

}
