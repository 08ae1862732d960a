/*
 * Hosts an AnswerFragment in main_layout_root, built from the intent extras, and explicitly
 * removes that fragment in onDestroy before the activity's own teardown runs.
 */
package com.tv.galsalia.module.yaojinbi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tv.galsalia.R;
import com.tv.galsalia.framework.BasicActivity;

public class AnswerActivity extends BasicActivity {

	private AnswerFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		fragment = new AnswerFragment();
		fragment.setArguments(getIntent().getExtras());
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.main_layout_root, fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	protected Context getUmengContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		// commitAllowingStateLoss is used because the activity state may already be saved by
		// onDestroy, and a plain commit then throws IllegalStateException.
		getSupportFragmentManager().beginTransaction().remove(fragment)
				.commitAllowingStateLoss();
		super.onDestroy();
	}

}
